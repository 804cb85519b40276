// Stand-in for the CFDI validation web service, out of reach here (see README).
package validador;

import com.sun.net.httpserver.HttpServer;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.List;
import java.util.regex.*;

/**
 * Serves the validation SOAP endpoint on localhost, matching each request's qrCode re, rr, tt and
 * id fields against comma-separated lines of a local file rather than live records.
 */
public class ValidaCFDIInfoWS {
  public static void main(String[] args) throws Exception {
    List<String> cfdis = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/validador/cfdis.txt"));
    HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    servidor.createContext("/validador/ValidaCFDIInfoWS.asmx", intercambio -> {
      Matcher qr = Pattern.compile("qrCode>([^<]*)<").matcher(new String(intercambio.getRequestBody().readAllBytes(), "UTF-8"));
      byte[] respuesta = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
        + "<ValidaResponse xmlns=\"http://servicios.example/Servicios/\"><ValidaResult>" + valida(qr.find() ? qr.group(1).replace("&amp;", "&") : "", cfdis).replace("&", "&amp;")
        + "</ValidaResult></ValidaResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
      intercambio.sendResponseHeaders(200, respuesta.length);
      intercambio.getResponseBody().write(respuesta);
      intercambio.close();
    });
    servidor.start();
  }

  static String valida(String expresion, List<String> cfdis) {
    Matcher e = Pattern.compile("\\?re=([^&]+)&rr=([^&]+)&tt=(\\d+(?:\\.\\d+)?)&id=([^&]+)").matcher(expresion);
    if (!e.matches()) return "No Encontrado&N - 601: La expresi\u00f3n impresa proporcionada no es v\u00e1lida.";
    for (String linea : cfdis) {
      String[] c = linea.split(",");
      if (c[0].equals(e.group(1)) && c[1].equals(e.group(2)) && new BigDecimal(c[2]).compareTo(new BigDecimal(e.group(3))) == 0 && c[3].equals(e.group(4))) {
        return c[4] + "&S - Comprobante obtenido satisfactoriamente.";
      }
    }
    return "No Encontrado&N - 602: Comprobante no encontrado.";
  }
}
