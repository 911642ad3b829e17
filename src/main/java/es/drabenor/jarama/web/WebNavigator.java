package es.drabenor.jarama.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;

/**
 * Navegador web.
 */
public class WebNavigator extends Activity {


    WebView myWebView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_webbrowser);

        // Shown before the page starts loading. Cancelling it with back dismisses it and closes
        // the screen.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando...");
        pDialog.show();
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface dialogInterface) {

                pDialog.dismiss();
                finish();

            }

        });

        // The back image closes this screen directly, without walking back the web history.
        ImageView imgBack = (ImageView) findViewById(R.id.btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
    
        Button botonHome = ((Button)findViewById(R.id.btn_home));
        botonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
    
                startActivity(new Intent(getApplicationContext(),Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    
            }
        });

        /**
         * Obtengo el webView.
         */
        myWebView = (WebView) findViewById(R.id.act_social_detalle_webView_detalle_browser);


        /**
         * Para capturador errores.
         */
        myWebView.setWebViewClient(new WebViewClient() {

            /**
             * Cuando ha terminado de cargarse la pagina
             * @param webview
             * @param url
             */
            @Override
            public void onPageFinished(WebView webview, String url) {
                // onPageFinished can fire several times for one load, which is why the dialog
                // is dismissed only if it is still showing.
                super.onPageFinished(myWebView, url);


                //Dejo de mostrar el progressDialog
                if (pDialog.isShowing()) {

                    pDialog.dismiss();

                }

            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Errors only show a toast. Dismissing the loading dialog is left to
                // onPageFinished.
                Toast.makeText(getApplicationContext(),"La web no ha podido ser cargada! " + description,Toast.LENGTH_SHORT).show();

            }

        });


        /**
         * Recupero el estado del webView
         */
        if (savedInstanceState != null) {
            // A re-created screen reloads the history that onSaveInstanceState saved, with the
            // same client and settings as a new one.
            myWebView.restoreState(savedInstanceState);

        } else {
            /**
             * Recojo el website que queremos obtener.
             */
            Intent i = getIntent();

            // The URL comes from the "WEBSITE" extra set by the caller.
            myWebView.loadUrl(i.getStringExtra("WEBSITE"));
        }

    
        /**
         * Opciones de navegacion
         */
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript runs for every page loaded in this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);



    }

    /**
     * Back walks the web history while there are pages behind. In every other case the key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Si el dialogo de carga sigue visible, lo cierro
        if (pDialog.isShowing()) {

            pDialog.dismiss();
        }
        // Check if we can go back to previous web page
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }


        return super.onKeyDown(keyCode, event);


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Saves the web view's history, which onCreate restores when the screen is re-created.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        myWebView.saveState(outState);
    }




}
