/*
 * Full-screen photo screen with an info panel that is toggled from either the info icon or its
 * text, and a back icon that closes the screen.
 */
package es.drabenor.jarama;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Jarama2021_multimedia_photo extends ActionBarActivity {

    /**
     * Starts true, so the first tap shows the panel; infoEffect reads it and then flips it.
     */
    Boolean infoEstado = true;
    ImageView btnSalir, imageInfo;
    TextView textInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jarama2021_multimedia_photo);
        // Hides the support action bar, which exists because the class extends ActionBarActivity;
        // the layout's own back icon replaces it.
        this.getSupportActionBar().hide();

        // Buttons
        textInfo = (TextView)findViewById(R.id.act_jarama2021_multimedia_photo_textView_info_info);
        btnSalir = (ImageView)findViewById(R.id.btn_back);
        imageInfo = (ImageView)findViewById(R.id.ivInfo);


        // The icon and the text share one handler, so a tap on either flips the same infoEstado
        // flag and stays in sync with the other.
        imageInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                infoEffect();
            }
        });


        textInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                infoEffect();
            }
        });

        btnSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Closes only this activity, which returns to whatever screen opened it.
                finish();
            }
        });


    }

    /**
     * Toggles the info panel, as the video screen does. When infoEstado is true the panel is about
     * to be shown.
     */
    public void infoEffect(){
        if (infoEstado) {
            findViewById(R.id.rlInfo).setVisibility(View.VISIBLE);
            imageInfo.setImageResource(R.drawable.btn_info_on);
        }
        else {
            findViewById(R.id.rlInfo).setVisibility(View.GONE);
            imageInfo.setImageResource(R.drawable.btn_info);
        }
        // Flipped after the views change, so the next call takes the other branch.
        infoEstado = !infoEstado;
    }

}
