/*
 * Sends a CFDI query string to a SOAP 1.1 service through ksoap2 and returns the reply as text.
 * Each call builds its own request, envelope and transport, so an instance keeps no state between
 * calls.
 */
package com.dalbenia.validacfdi;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ValidaConWS {
  private static final String namespace = "http://servicios.example/Servicios/";
  private static final String Metodo = "Valida";
  private static final String accionSoap = "http://servicios.example/Servicios/Valida";
  private static final String url = "http://servicios.example/validador/ValidaCFDIInfoWS.asmx?WSDL";
  public ValidaConWS(){}

  public  String getValidacion(String expresionImpresa){
    String res="";
    try
    {
      SoapObject request = new SoapObject(namespace, Metodo);
      request.addProperty("qrCode",expresionImpresa);
      SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      sobre.dotNet=true;
      sobre.setOutputSoapObject(request);
      HttpTransportSE transporte = new HttpTransportSE(url);
      transporte.call(accionSoap, sobre);
      SoapPrimitive resultado = (SoapPrimitive)sobre.getResponse();
      res = resultado.toString();
    }
    catch (Exception ex){
      // Any failure, including a response that is not a SoapPrimitive and fails the cast, comes
      // back as "ERROR" plus the exception message instead of being thrown.
      res  = "ERROR"+ex.getMessage();
    }

    return res;
  }
}
