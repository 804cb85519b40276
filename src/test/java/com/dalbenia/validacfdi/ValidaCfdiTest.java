/*
 * Robolectric tests that drive the ValidaCfdi activity against the local validation stub. Before
 * any test runs, the stub server is started once on a free port. Before each test, the HTTP proxy
 * properties are pointed at that port, so plain-HTTP calls made through HttpURLConnection reach
 * the stub, and the activity is then launched from its launcher intent. Each test checks the six
 * text fields with campos() and the result button's background drawable with icono().
 */
package com.dalbenia.validacfdi;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.TextView;
import java.net.ServerSocket;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import validador.ValidaCFDIInfoWS;

@RunWith(RobolectricTestRunner.class)
public class ValidaCfdiTest {
  /**
   * The order matters: the first four ids are the typed or scanned inputs, which
   * validaLoTecleadoYLimpia fills by index, and the last two show the returned status and code.
   */
  static final int[] CAMPOS = {R.id.txtRfcEmisor, R.id.txtRfcReceptor, R.id.txtTotal, R.id.txtFolioSAT, R.id.txtEstado, R.id.txtCodigoEstatus};
  static String puerto;
  ValidaCfdi a;

  @BeforeClass
  public static void iniciaServicio() throws Exception {
    // Port 0 lets the system choose a free port. The socket is closed again before the stub binds
    // to that number.
    try (ServerSocket s = new ServerSocket(0)) {
      puerto = "" + s.getLocalPort();
    }
    ValidaCFDIInfoWS.main(new String[] {puerto});
  }

  @Before
  public void inicia() {
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", puerto);
    Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalbenia.validacfdi");
    assertNotNull(lanzador);
    a = Robolectric.buildActivity(ValidaCfdi.class, lanzador).setup().get();
  }

  String campos() {
    String s = "";
    // Every field adds one trailing "|", so six empty fields give "||||||".
    for (int id : CAMPOS) s += ((TextView) a.findViewById(id)).getText() + "|";
    return s;
  }

  int icono() {
    return shadowOf(a.findViewById(R.id.btnResult).getBackground()).getCreatedFromResId();
  }

  @Test
  public void iniciaConLosBotonesLigados() {
    assertTrue(a.findViewById(R.id.btnLeer).hasOnClickListeners());
    assertEquals(R.drawable.icon_flecha, icono());
  }

  @Test
  public void leeElQrYLoValida() {
    ComponentName escaner = new ComponentName("com.google.zxing.client.android", "Scan");
    IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
    filtro.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(a.getPackageManager()).addActivityIfNotPresent(escaner);
    shadowOf(a.getPackageManager()).addIntentFilterForActivity(escaner, filtro);
    a.findViewById(R.id.btnLeer).performClick();
    Intent escaneo = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(filtro.getAction(0), escaneo.getAction());

    // The scanned text fills the four input fields. The stub's reply, split at "&", fills the
    // status and code fields, for example "Vigente" and "S - Comprobante obtenido
    // satisfactoriamente.".
    shadowOf(a).receiveResult(escaneo, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "?re=AAA010101AAA&rr=XAXX010101000&tt=0001160.0&id=6128396F-C09B-4EC6-8699-43C5F7E3B230"));
    assertEquals("AAA010101AAA|XAXX010101000|0001160.0|6128396F-C09B-4EC6-8699-43C5F7E3B230|Vigente|S - Comprobante obtenido satisfactoriamente.|", campos());
    assertEquals(R.drawable.icon_positivo, icono());

    shadowOf(a).receiveResult(escaneo, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hola"));
    // "hola" does not match the printed-expression pattern, so the reply is the 601 code.
    assertTrue(campos().startsWith("hola||||No Encontrado|N - 601"));

    // Null result data shows the toast and puts the arrow icon back.
    a.onActivityResult(1, RESULT_OK, null);
    assertEquals("No scan data received!", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.icon_flecha, icono());
  }

  @Test
  public void validaLoTecleadoYLimpia() {
    for (int i = 0; i < 4; i++) ((TextView) a.findViewById(CAMPOS[i])).setText("1");
    a.findViewById(R.id.btnValidar).performClick();
    assertEquals("1|1|1|1|No Encontrado|N - 602: Comprobante no encontrado.|", campos());
    assertEquals(R.drawable.icon_negativo, icono());

    a.findViewById(R.id.btnLimpiar).performClick();
    assertEquals("||||||", campos());
    assertEquals(R.drawable.icon_flecha, icono());
  }

  @Test
  public void sinServicioDevuelveError() {
    // Nothing listens on port 1, so the request fails and the status field shows ERROR.
    System.setProperty("http.proxyPort", "1");
    a.findViewById(R.id.btnValidar).performClick();
    assertTrue(campos().startsWith("||||ERROR"));
    assertEquals(R.drawable.icon_negativo, icono());
  }
}
