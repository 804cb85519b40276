// Stand-in for ksoap2 (see README).
package org.ksoap2.serialization;

import java.util.LinkedHashMap;

public class SoapObject {
  public final String namespace, name;
  public final LinkedHashMap<String, Object> propiedades = new LinkedHashMap<>();

  public SoapObject(String namespace, String name) { this.namespace = namespace; this.name = name; }

  /**
   * A repeated name replaces the earlier value, unlike ksoap2, which keeps both.
   */
  public void addProperty(String name, Object value) { propiedades.put(name, value); }
}
