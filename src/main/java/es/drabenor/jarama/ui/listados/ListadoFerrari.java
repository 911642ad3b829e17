/*
 * Builds a fixed, offline list of eight driving experiences on the same no-price layout as
 * ListadoExperiencia. onCreate sets the header font, banner and title, then creates
 * FerrariListItem entries from a drawable, title, description, a fourth string and a web address.
 * It hands that list to AdaptadorListadoFerrari for the list view. No data is fetched, so each
 * creation rebuilds the same eight rows; the back icon finishes the screen and the home button
 * brings Inicio forward.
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
import es.drabenor.jarama.adapters.AdaptadorListadoFerrari;
import es.drabenor.jarama.datamodel.FerrariListItem;
import es.drabenor.jarama.ui.Inicio;

import java.util.ArrayList;

/********************************************************************************************************************
 * ListadoFerrari.java
 ********************************************************************************************************************
 * - Esta clase es la pantalla intermedia de selección de coches disponibles para los cursos
 ********************************************************************************************************************/

public class ListadoFerrari extends Activity {


    /**
     * setContentView must run before any findViewById, since every lookup below searches that
     * layout; an id absent from it would return null and fail on the next call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_container_list_noprecio);


        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/dinpro-bold.otf");
        TextView tv = (TextView) findViewById (R.id.textViewPrincipal);
        tv.setTypeface(tf);

        ImageView mImagen = (ImageView) findViewById(R.id.imagen_detalleSuperior);
        mImagen.setBackgroundResource(R.drawable.surperior_listado_ferrari);

        ((TextView) findViewById(R.id.textViewPrincipal))
                .setText("FERRARI COMPETICIÓN");

        ArrayList<FerrariListItem> arrayCurso = new ArrayList<FerrariListItem>();


        String urlCurso1 = "http://www.experiencias-motor.example/conducir-un-ferrari-430_2.html";
        String urlCurso2 = "http://www.experiencias-motor.example/conducir-ferrari-458-italia_18.html";
        String urlCurso3 = "http://www.experiencias-motor.example/conducir-ferrari-competicic-n_23.html";
        String urlCurso4 = "http://www.experiencias-motor.example/conducir-un-lamborghini_3.html";
        String urlCurso5 = "http://www.experiencias-motor.example/conducir-un-porsche_4.html";
        String urlCurso6 = "http://www.experiencias-motor.example/conducir-varios-gt_5.html";
        String urlCurso7 = "http://www.experiencias-motor.example/conducir-un-formula_35.html";
        String urlCurso8 = "http://www.experiencias-motor.example/copilotaje-extremo_8.html";


        // Rows follow add order, not the numbering of the URL variables: the Formula row (sixth)
        // links to urlCurso7 and the multi-brand row (seventh) to urlCurso6, so moving a row means
        // moving its whole add call with its URL.
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_1,"Conducir un Ferrari 430", "Conduce un Ferrari F430 F1","0",urlCurso1));
        // The first two rows share the listado_ferrari_1 drawable.
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_1,"Conducir un Ferrari 458", "Conduce el nuevo Ferrari 458","0",urlCurso2));
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_4,"Ferrari de Competición", "Conduce el exclusivo Ferrari 430 GTS","0",urlCurso3));
        // The fourth argument is "0" on six rows and differs only here ("99") and on the Porsche
        // row ("69"); it is passed as text, and nothing here parses it as a number.
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_2,"Conducir Lamborghini", "Conduce un Lamborghini", "99",urlCurso4));
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_3,"Conducir un Porsche", "Conduce un Porsche", "69",urlCurso5));
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_5,"Conducir un Formula", "Conduce un Formula 3 Replica Ferrari","0",urlCurso7));
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_6,"Conducción Multimarca", "No te conformes con un solo coche","0",urlCurso6));
        arrayCurso.add(new FerrariListItem(R.drawable.listado_ferrari_7,"Copilotaje extremo", "Sube en un auténtico coche de competición","0",urlCurso8));



        // Each row uses list_item_noprecio, the same row layout ListadoExperiencia passes to its
        // adapter.
        AdaptadorListadoFerrari myAdapter = new AdaptadorListadoFerrari(getApplicationContext(),R.layout.list_item_noprecio,arrayCurso);
        ListView listView = (ListView) findViewById(R.id.listadoCursos);
        listView.setAdapter(myAdapter);

        //Pulsación sobre los iconos del ActionBar
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        Button btn_home = (Button) findViewById(R.id.btn_home);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an Inicio already in the back stack forward and
                // finishes the screens above it, instead of stacking a new one.
                startActivity(new Intent(getApplicationContext(),	Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


    }

}
