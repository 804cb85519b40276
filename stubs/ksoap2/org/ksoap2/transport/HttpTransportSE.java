// Stand-in for ksoap2 (see README): a SOAP 1.1 call over HttpURLConnection.
package org.ksoap2.transport;

import java.net.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.serialization.*;
import org.w3c.dom.Node;

public class HttpTransportSE {
  private final String url;

  public HttpTransportSE(String url) { this.url = url; }

  public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
    SoapObject peticion = (SoapObject) envelope.bodyOut;
    // Siempre estilo .NET (dotNet)
    String xml = "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body><" + peticion.name + " xmlns=\"" + peticion.namespace + "\">";
    for (String p : peticion.propiedades.keySet()) {
      xml += "<" + p + ">" + ("" + peticion.propiedades.get(p)).replace("&", "&amp;").replace("<", "&lt;") + "</" + p + ">";
    }
    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
    con.setDoOutput(true);
    con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
    con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
    con.getOutputStream().write((xml + "</" + peticion.name + "></v:Body></v:Envelope>").getBytes("UTF-8"));
    // Envelope > Body > <Metodo>Response > <Metodo>Result
    Node n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(con.getInputStream());
    // Only the text of the first element four levels down is kept, as a SoapPrimitive, whatever
    // its name; ksoap2 instead parses the whole body into bodyIn.
    for (int i = 0; i < 4; i++) {
      for (n = n.getFirstChild(); n.getNodeType() != Node.ELEMENT_NODE; n = n.getNextSibling()) {}
    }
    envelope.bodyIn = new SoapPrimitive(n.getTextContent());
  }
}
