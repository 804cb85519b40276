// Stand-in for ksoap2 (see README).
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
  public boolean dotNet;
  public Object bodyOut, bodyIn;

  /**
   * The version is ignored here, unlike ksoap2, which keeps it.
   */
  public SoapSerializationEnvelope(int version) {}

  public void setOutputSoapObject(Object soapObject) { bodyOut = soapObject; }

  public Object getResponse() { return bodyIn; }
}
