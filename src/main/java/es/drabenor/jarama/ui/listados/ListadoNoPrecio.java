package es.drabenor.jarama.ui.listados;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.AdaptadorListadoPrecioNo;
import es.drabenor.jarama.datamodel.PrecioNoListItem;
import es.drabenor.jarama.handlers.ServiceHandler;
import es.drabenor.jarama.ui.Inicio;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************************************************************
 * ListadoNoPrecio.java
 ********************************************************************************************************************
 * - Esta clase carga Una Activity similar a la propia del ListadoPrecio, pero con elementos sin precio
 ********************************************************************************************************************/

public class ListadoNoPrecio extends Activity {
    ArrayList<HashMap<String, String>> jsonList;

    private ProgressDialog pDialog;

    /**
     * Static, so all instances share it. onCreate overwrites it from the WSLINK extra before the
     * task reads it.
     */
    private static String url = "";

    // JSON Node names
    private static final String URLFOTOLISTADO = "urlFotoListado";
    private static final String URLPORTAL = "urlPortal";
    private static final String TITULO = "titulo";
    private static final String SUBTITULO = "subtitulo";

    /**
     * The service returns paths for the portal page and the photo, and they are appended to this
     * domain as-is. No separator is added, so each path must start with "/".
     */
    private static final String DOMINIO = "http://www.circuito-web.example";


    // JSONArray con los elementos del listado
    JSONArray jsonWeb = null;

    ArrayList<PrecioNoListItem> arrayCurso;

    /**
     * Sets up the header and buttons, then starts the download. The list stays empty until the
     * task finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_container_list_noprecio);

        Button btn_home = (Button) findViewById(R.id.btn_home);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getApplicationContext(),	Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        //Obtenemos el link para el listado proveninete del Intent
        Intent i = getIntent();
        url = i.getStringExtra("WSLINK");


        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/dinpro-bold.otf");
        TextView tv = (TextView) findViewById (R.id.textViewPrincipal);
        tv.setTypeface(tf);

        ImageView mImagen = (ImageView) findViewById(R.id.imagen_detalleSuperior);
        mImagen.setImageResource(R.drawable.surperior_listado_competicion);
        ((TextView) findViewById(R.id.textViewPrincipal))
                .setText("TROFEO RACE DE TURISMOS");


        // Recuperamos el elemento Boton del HeaderBar
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);

        //Pulsación sobre el dibujo de back en la barra
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish ();

            }
        });

        jsonList = new ArrayList<HashMap<String, String>>();

        new GetjsonWeb().execute();




    }

    /**
     * Async task class to get json by making HTTP call
     **/
    private class GetjsonWeb extends AsyncTask<Void, Void, Void> {



        /**
         * Shows a "Cargando..." dialog. Cancelling it, for example with the back key, closes the
         * whole screen rather than leaving an empty list.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ListadoNoPrecio.this);
            pDialog.setMessage("Cargando...");
            pDialog.show();

            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pDialog.dismiss();
                    finish();
                }
            });
        }

        /**
         * Runs off the UI thread. It fetches the JSON array and downloads each entry's photo one
         * after another, so load time grows with the number of photos.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // A new list is created on every run, so executing the task again does not append
            // duplicates.
            arrayCurso = new ArrayList<PrecioNoListItem>();



            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);


            // A null response leaves the list empty. The screen then shows no rows, and the
            // failure only appears in the log.
            if (jsonStr != null) {
                try {

                    // The competitions service answers an object with a "competiciones" array, as
                    // Calendario reads it. A parse error or a missing key ends the loop, and only
                    // the items read before it are kept.
                    jsonWeb = new JSONObject(jsonStr).getJSONArray("competiciones");


                    // Getting JSON Array node
                    for (int i = 0; i < jsonWeb.length(); i++) {

                        JSONObject c = jsonWeb.getJSONObject(i);

                        String titulo = c.getString(TITULO);
                        String subtitulo = c.getString(SUBTITULO);

                        String urlPortal = DOMINIO + c.getString(URLPORTAL);
                        String urlFotoListado = "";
                        Bitmap mFoto = null;


                        // An empty photo path skips the download. The item then keeps "" as its
                        // photo URL and a null bitmap.
                        if (!c.getString(URLFOTOLISTADO).isEmpty()) {

                            urlFotoListado = DOMINIO + c.getString(URLFOTOLISTADO);

                            // A failed download or decode is only logged. The item is still added,
                            // with a null image.
                            try (InputStream in = new URL(urlFotoListado).openStream()) {
                                mFoto = BitmapFactory.decodeStream(in);

                            } catch (Exception e) {
                                Log.e("Error", String.valueOf(e.getMessage()));

                            }

                        }



                        // Cargamos el objeto de la imagen y sus datos Asociados
                        PrecioNoListItem curso = new PrecioNoListItem(urlFotoListado, titulo, subtitulo, urlPortal);

                        curso.setImagen(mFoto);

                        // Lo Añadimos a la lista
                        arrayCurso.add(curso);



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;


        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // The dialog may already be closed if the user cancelled it.
            if (pDialog.isShowing())
                pDialog.dismiss();

            ViewGroup vg = null;
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vg = (ViewGroup) vi.inflate(R.layout.list_item_precio, null);

            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "fonts/dinpro-bold.otf");
            TextView tv = (TextView) vg.findViewById(R.id.listado_titulo_item);
            tv.setTypeface(tf);



            // Rows use list_item_noprecio, and the adapter is given this activity as its context.
            AdaptadorListadoPrecioNo myAdapter = new AdaptadorListadoPrecioNo(ListadoNoPrecio.this,R.layout.list_item_noprecio,arrayCurso);

            ListView listView = (ListView) findViewById(R.id.listadoCursos);
            listView.setAdapter(myAdapter);


        }

    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with this screen, so a load that ends later finds it closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }
}
