// Stand-in for ksoap2 (see README).
package org.ksoap2.serialization;

public class SoapPrimitive {
  private final String valor;

  public SoapPrimitive(String valor) { this.valor = valor; }

  public String toString() { return valor; }
}
