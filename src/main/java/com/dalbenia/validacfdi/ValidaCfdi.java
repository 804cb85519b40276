/*
 * Lets the user fill in a CFDI's issuer RFC, receiver RFC, total and SAT folio, either by scanning
 * a QR code or by typing them, then checks the CFDI's status through ValidaConWS. A scan result is
 * split into the four fields, rebuilt into a query string and sent at once. The Validar button
 * sends the same string built from the current field text. The reply's status picks the icon on
 * the result button.
 */
package com.dalbenia.validacfdi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.ksoap2.transport.HttpTransportSE;

public class ValidaCfdi  extends Activity implements View.OnClickListener {

	private Button btnLeer, btnValidar, btnLimpiar, btnResult;
  private TextView rfcEmisor, rfcReceptor, total, folioSAT, estado, codigoEstatus;
  private String scanContent;
  private HttpTransportSE httpTransportSE = null;
  private TextView tv = null;
  public  static Context context = null;
  private Button btnFacturai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valida_cfdi);
		tv = findViewById(R.id.lblCodigoEstatus);
    // Permite llamar al servicio web desde el hilo principal
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    // The views and listeners are bound here, not in onCreate, so the scan result and the button
    // handlers rely on the options menu having been created first.
    btnLeer = findViewById(R.id.btnLeer);
    btnValidar = findViewById(R.id.btnValidar);
    btnLimpiar = findViewById(R.id.btnLimpiar);
    btnResult = findViewById(R.id.btnResult);
    rfcEmisor = findViewById(R.id.txtRfcEmisor);
    rfcReceptor = findViewById(R.id.txtRfcReceptor);
    total = findViewById(R.id.txtTotal);
    folioSAT = findViewById(R.id.txtFolioSAT);
    codigoEstatus = findViewById(R.id.txtCodigoEstatus);
    estado = findViewById(R.id.txtEstado);
    btnLeer.setOnClickListener(this);
    // Validar and Limpiar each get their own Validar_Clicker, which tells them apart by comparing
    // the view with the stored button fields.
    btnValidar.setOnClickListener(new Validar_Clicker());
    btnLimpiar.setOnClickListener(new Validar_Clicker());
		return true;
	}
  public void onClick(View v){
    // Only Leer is routed here; the scanner's result comes back through onActivityResult.
    if(v.getId()==R.id.btnLeer){
      IntentIntegrator scanIntegrator = new IntentIntegrator(this);
      scanIntegrator.initiateScan();
    }

  }
  public void onActivityResult(int requestCode, int resultCode, Intent intent){
    try {
      // A null result means the activity result does not belong to the scanner's request, which
      // leads to the arrow icon and the toast below.
      IntentResult scanningResult =    IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

      if (scanningResult != null) {

        scanContent = scanningResult.getContents();
        if(scanContent != null && !scanContent.isEmpty()){
          // El QR trae ?re=...&rr=...&tt=...&id=...
          String[] valores =  (scanContent + "&&&").split("&", -1);
          // Parts are read by position and only the expected prefix is stripped, so the fields
          // rely on the QR keeping the re, rr, tt, id order.
          rfcEmisor.setText(valores[0].replace("?re=",""));
          rfcReceptor.setText(valores[1].replace("rr=", ""));
          total.setText(valores[2].replace("tt=", ""));
          folioSAT.setText(valores[3].replace("id=", ""));
          // Rebuilding from the fields sends the service the same form that the Validar button
          // sends.
          scanContent="?re="+ rfcEmisor.getText() +"&rr="+rfcReceptor.getText()+"&tt="+total.getText()+"&id="+folioSAT.getText();

          ValidaConWS valida = new ValidaConWS();
          String resultado = valida.getValidacion(scanContent);
          // Respuesta: estado&codigoEstatus
          valores = (resultado + "&").split("&", -1);
          estado.setText(valores[0]);
          codigoEstatus.setText(valores[1]);
          // Only the exact text "Vigente" gives the positive icon; any other status, or error
          // text, gives the negative one.
          if(("Vigente").equals(valores[0])){
            btnResult.setBackground(getResources().getDrawable(R.drawable.icon_positivo));
          }else{
            btnResult.setBackground(getResources().getDrawable(R.drawable.icon_negativo));
          }

        }
      }
      else{
        btnResult.setBackground(getResources().getDrawable(R.drawable.icon_flecha));
        Toast toast = Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT);
        toast.show();
      }
    } catch (Exception e) {
    }
  }
  private class Validar_Clicker implements View.OnClickListener{
    public void onClick(View v) {
      try{
        if(v == btnValidar){

          // Field text is sent exactly as typed, with no trimming or format check.
          scanContent ="?re="+ rfcEmisor.getText()+"&rr="+rfcReceptor.getText()+"&tt="+total.getText()+"&id="+folioSAT.getText();
          ValidaConWS valida = new ValidaConWS();
          String resultado = valida.getValidacion(scanContent);
          String[] valores = (resultado + "&").split("&", -1);
          estado.setText(valores[0]);
          codigoEstatus.setText(valores[1]);
          if(("Vigente").equals(valores[0])){
            btnResult.setBackground(getResources().getDrawable(R.drawable.icon_positivo));
          }else{
            btnResult.setBackground(getResources().getDrawable(R.drawable.icon_negativo));
          }

        }else if(v == btnLimpiar){
          scanContent="";
          rfcEmisor.setText("");
          rfcReceptor.setText("");
          total.setText("");
          folioSAT.setText("");
          estado.setText("");
          codigoEstatus.setText("");
          btnResult.setBackground(getResources().getDrawable(R.drawable.icon_flecha));
        }
      }catch(Exception e){
      }
    }
  }

}
