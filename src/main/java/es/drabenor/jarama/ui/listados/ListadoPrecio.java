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
import es.drabenor.jarama.adapters.AdaptadorListadoPrecio;
import es.drabenor.jarama.datamodel.PrecioListItem;
import es.drabenor.jarama.handlers.ServiceHandler;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.Splash;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************************************************************
 * ListadoPrecio.java
 ********************************************************************************************************************
 * - Esta clase carga Objetos de tipo PrecioListItem para mostrarlas en los listados Propios de Karting y Cursos
 ********************************************************************************************************************/

public class ListadoPrecio extends Activity {
    ArrayList<HashMap<String, String>> jsonList;

    private ProgressDialog pDialog;

    /**
     * Both are static, so all instances share them. Every onCreate overwrites them before the task
     * reads them.
     */
    private static String url = "";
    private static String modo = "";

    // JSON Node names
    private static final String URLFOTOLISTADO = "urlFotoListado";
    private static final String URLPORTAL = "urlPortal";
    private static final String TITULO = "titulo";
    private static final String SUBTITULO = "subtitulo";
    private static final String PRECIOSOCIORACE = "precioSocioRACE";

    /**
     * Paths from the service are appended to this domain without a separator, so they must start
     * with "/".
     */
    private static final String DOMINIO = "http://www.circuito-web.example";

    //Constantes de MODO para especificar cual de las listas es la que funciona
    public static final String KARTING = "karting";
    /**
     * The trailing space is part of the value. Titles are matched by lowercase containment of
     * "curso ", so "Curso de iniciación" matches, but "Cursos" or a title ending in "curso" does
     * not.
     */
    public static final String CURSO = "curso ";
    public static final String COMPETICION = "competicion";


    // JSONArray con los elementos del listado
    JSONArray jsonWeb = null;

    ArrayList<PrecioListItem> arrayCurso;

    /**
     * Two lists share this screen. A MODO equal to CURSO shows courses; any other value gets the
     * karting header and the karting adapter slot.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_container_list_precio);


        //Inicializamos el listado con un arraylist de cursos
        arrayCurso = new ArrayList<PrecioListItem>();


        //Obtenemos el link para el listado proveninete del Intent
        Intent i = getIntent();
        // MODO must be present, because it is compared with equals straight away.
        url = i.getStringExtra("WSLINK");

        //Obtenemos el modo de funcionamiento
        modo = i.getStringExtra("MODO");

        Log.d( "ListadoPrecio", "Url = " + url);

        //Pulsación sobre los iconos del ActionBar
        Button btn_home = (Button) findViewById(R.id.btn_home);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getApplicationContext(),	Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


        //Tipografía del título principal
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/dinpro-bold.otf");
        TextView tv = (TextView) findViewById (R.id.textViewPrincipal);
        tv.setTypeface(tf);

       if (modo.equals(CURSO)) {

            ((TextView) findViewById(R.id.textViewPrincipal))
                    .setText(R.string.destacado_Cursos);

           ImageView mImagen = (ImageView) findViewById(R.id.imagen_detalleSuperior);

           mImagen.setBackgroundResource(R.drawable.img_curso);


        }

        else {
            ImageView mImagen = (ImageView) findViewById(R.id.imagen_detalleSuperior);
            mImagen.setBackgroundResource(R.drawable.surperior_listado_karting);

            ((TextView) findViewById(R.id.textViewPrincipal))
                    .setText(R.string.destacado_Karting);

           ((TextView) findViewById(R.id.listado_precio_destacado)).setText("14");

        }






        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);


        //BOTON BACK DE LA BARRA
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                finish();
            }
        });



        jsonList = new ArrayList<HashMap<String, String>>();

        //Comprobamos a ver si está en Memoria para volver a meter la lista en el adaptador
        if (modo.equals(CURSO)){

            // The adapter is kept in static fields of Splash. A later visit reuses it and makes no
            // request and shows no dialog.
            if (Splash.myAdapterCurso != null){

                ListView listView = (ListView) findViewById(R.id.listadoCursos);
                listView.setAdapter(Splash.myAdapterCurso);

            }


            else{

                new GetjsonWeb().execute();

            }


        }

        else {


            if (Splash.myAdapterKarting != null){

                ListView listView = (ListView) findViewById(R.id.listadoCursos);
                listView.setAdapter(Splash.myAdapterKarting);

            }


            else{

                // The two fixed karting entries go into the same list the task fills, before the
                // task starts. They are added only on a fresh load; the cached adapter was built
                // from that list.

                //Rellenamos con dos opciones adicionales las cosas que añadimos
                if (modo.equals(KARTING)){

                    // In the position where cargarAListado puts the price, these entries carry a
                    // word ("activity", "celebracion") instead. This entry has no portal URL.
                    PrecioListItem curso = new PrecioListItem("", "Instalaciones Karting", "¡Descubre los detalles del nuevo Karting del Circuito del Jarama!","activity","");

                    //Se la añadimos a la lista
                    arrayCurso.add(curso);


                    PrecioListItem curso1 = new PrecioListItem("", "Cumpleaños y Celebraciones", "Cumpleaños, comuniones, despedidas, reuniones de amigos...","celebracion","http://www.circuito-web.example/particulares/karting/eventos");

                    //Se la añadimos a la lista
                    arrayCurso.add(curso1);

                }

                new GetjsonWeb().execute();


            }


        }

    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetjsonWeb extends AsyncTask<Void, Void, Void> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ListadoPrecio.this);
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
         * Fetches and filters the entries. Only a mode equal to CURSO or KARTING loads entries
         * from the response; any other mode ends with just what was already in the list.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();



            // Making a request to url and getting response
            String jsonStr;


            jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);

            if (jsonStr != null) {
                try {

                    jsonWeb = new JSONArray(jsonStr);

                    // Getting JSON Array node
                    for (int i = 0; i < jsonWeb.length(); i++) {


                        JSONObject c = jsonWeb.getJSONObject(i);

                        String titulo = c.getString(TITULO);





                        //Cargamos los Cursos solo si dentro del modo nos llegan un Curso
                        if (titulo.toLowerCase().contains(CURSO.toLowerCase()) && modo.equals(CURSO)){

                            cargarAListado(c);
                        }

                        else if (!titulo.toLowerCase().contains(CURSO.toLowerCase()) && modo.equals(KARTING) && !(titulo.toLowerCase().contains("reservar"))){

                            cargarAListado(c);
                        }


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


            // The adapter is cached by mode so the next visit skips the download. Any mode other
            // than CURSO is stored in the karting slot. A failed fetch (no list read) is not
            // cached, so the next visit asks again.
            AdaptadorListadoPrecio myAdapter = new AdaptadorListadoPrecio(ListadoPrecio.this,R.layout.list_item_precio,arrayCurso);

            if (jsonWeb != null) {

                if (modo.equals(CURSO)){

                    Splash.myAdapterCurso = myAdapter;

                }

                else {

                    Splash.myAdapterKarting = myAdapter;
                }
            }
            ListView listView = (ListView) findViewById(R.id.listadoCursos);
            listView.setAdapter(myAdapter);


        }



        //Carga un elemento del JSON en el listado
        private void cargarAListado (JSONObject c) throws JSONException{


            String subtitulo = c.getString(SUBTITULO);

            // The price must be numeric, or getInt throws. For example, 45 becomes "45".
            String priceSocioRace = String.valueOf(c.getInt(PRECIOSOCIORACE));

            String urlPortal = DOMINIO + c.getString(URLPORTAL);


            String urlFotoListado = "";
            Bitmap mFoto = null;

            // An empty photo path skips the download, leaving "" as the URL and a null bitmap.
            if (!c.getString(URLFOTOLISTADO).isEmpty()) {

                urlFotoListado = DOMINIO + c.getString(URLFOTOLISTADO);

                // A failed download or decode is only logged. The item is still added, with a null
                // image.
                try (InputStream in = new URL(urlFotoListado).openStream()) {
                    mFoto = BitmapFactory.decodeStream(in);

                }catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));

                }

            }


            // Cargamos el objeto de la imagen y sus datos Asociados
            PrecioListItem curso = new PrecioListItem( urlFotoListado,c.getString(TITULO), subtitulo,priceSocioRace,urlPortal );
            curso.setImagen(mFoto);

            // Lo Añadimos a la lista
            arrayCurso.add(curso);

        }

    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with this screen, so a load that ends later finds it closed.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }
}
