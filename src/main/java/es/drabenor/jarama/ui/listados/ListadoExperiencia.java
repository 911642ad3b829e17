/*
 * Builds a fixed, offline menu of four business experiences. onCreate sets the header font, banner
 * and title on the shared no-price list layout. It then creates four CompeticionListItem entries,
 * each from a drawable, title, description and web address, and hands them to
 * AdaptadorListadoExperiencia for the list view. Nothing is fetched or cached, so every creation
 * rebuilds the same list; the back icon closes the screen and the home button returns to Inicio.
 */
package es.drabenor.jarama.ui.listados;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.AdaptadorListadoExperiencia;
import es.drabenor.jarama.datamodel.CompeticionListItem;
import es.drabenor.jarama.ui.Inicio;

import java.util.ArrayList;

/********************************************************************************************************************
 * ListadoExperiencia.java
 ********************************************************************************************************************
 * - Esta clase es la pantalla intermedia de selección de opciones relacionadas con las experiencias para empresas
 ********************************************************************************************************************/

public class ListadoExperiencia extends Activity {


    /**
     * setContentView must run first, because each findViewById below searches that layout; an id
     * missing from it would return null and fail on the next call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_container_list_noprecio);


        // createFromAsset reads the font from the app assets on every creation; a missing file
        // makes it throw, so the screen would not open.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/dinpro-bold.otf");
        TextView tv = (TextView) findViewById (R.id.textViewPrincipal);
        tv.setTypeface(tf);


        ImageView mImagen = (ImageView) findViewById(R.id.imagen_detalleSuperior);
        mImagen.setBackgroundResource(R.drawable.surperior_listado_empresas);

        ((TextView) findViewById(R.id.textViewPrincipal))
                .setText("EXPERIENCIAS PARA EMPRESAS");

        ArrayList<CompeticionListItem> arrayCurso = new ArrayList<CompeticionListItem>();


        String urlCurso1 = "http://www.circuito-web.example/empresas/eventos-y-convenciones";
        String urlCurso2 = "http://www.circuito-web.example/empresas/escuela-de-conduccion";
        String urlCurso3 = "http://www.circuito-web.example/empresas/karting";
        String urlCurso4 = "http://www.circuito-web.example/empresas/pista-e-instalaciones";


        // Rows appear in add order, so the list has four rows and the first links to urlCurso1.
        arrayCurso.add(new CompeticionListItem(R.drawable.listado_empresas_1,"Eventos y Convenciones", "Ponemos el Jarama a su disposición.", urlCurso1));
        arrayCurso.add(new CompeticionListItem(R.drawable.listado_empresas_2,"Cursos de Conducción", "Nuestra prestigiosa escuela se pone a disposición de su empresa. Actividades de conducción, Cursos, Hotlaps...", urlCurso2));
        arrayCurso.add(new CompeticionListItem(R.drawable.listado_empresas_3,"Actividades Karting", "Un evento lleno de emoción y adrenalina es sinónimo de exito.", urlCurso3));
        arrayCurso.add(new CompeticionListItem(R.drawable.listado_empresas_4,"Alquiler de Pista e Instalaciones", "Disfrutar de vehículos particulares o pilotando míticos GT.", urlCurso4));



        AdaptadorListadoExperiencia myAdapter = new AdaptadorListadoExperiencia(getApplicationContext(),R.layout.list_item_noprecio,arrayCurso);
        ListView listView = (ListView) findViewById(R.id.listadoCursos);
        listView.setAdapter(myAdapter);

        //Pulsación sobre los iconos del ActionBar
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        Button btn_home = (Button) findViewById(R.id.btn_home);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish only closes this screen, returning to whichever screen opened it.
                finish();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an Inicio already in the back stack to the front
                // and finishes the screens above it, instead of stacking a second Inicio on top.
                startActivity(new Intent(getApplicationContext(),	Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


    }

}
