// Stand-in for ksoap2, which Maven Central doesn't serve (see README).
package org.ksoap2;

public class SoapEnvelope {
  public static final int VER11 = 110;
}
