/*
 * Video screen that draws playback controls: a yellow-tinted seek bar, a play/pause icon, a volume
 * button, an info panel toggle and a back button. The play/pause handler only swaps the icon and
 * the videoPlaying flag; the volume button asks the system to show its volume panel. infoEffect
 * swaps the info panel and a margin block and resizes the button row.
 */
package es.drabenor.jarama;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Jarama2021_multimedia_video extends Activity {

    ImageView btnSalir, imageInfo, btnVolumen;
    TextView textInfo;
    /**
     * Both flags start true: the first info tap shows the panel, and the first play/pause tap sets
     * the pause image.
     */
    Boolean infoEstado = true, videoPlaying = true;
    private AudioManager audio;
    ImageView videoStatus;
    MediaController mVideo;
    SeekBar mBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jarama2021_multimedia_video);

        imageInfo = (ImageView)findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_info);
        textInfo = (TextView)findViewById(R.id.act_jarama2021_multimedia_video_textView_info_info);
        mBar = (SeekBar)findViewById(R.id.act_jarama2021_multimedia_video_seekBar_video_bar);
        videoStatus = (ImageView)findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_pause);
        btnVolumen = (ImageView)findViewById(R.id.act_jarama2021_multimedia_video_imageView_video_play);
        btnSalir = (ImageView)findViewById(R.id.btn_back);


        // SRC_IN keeps the drawable's alpha and replaces its colour, so the bar's progress shape
        // turns solid yellow.
        mBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFE600"), PorterDuff.Mode.SRC_IN );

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
                finish();
            }
        });

        videoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The image is picked from the current flag, and then the flag is flipped, so taps
                // alternate between the two images.
                if (videoPlaying)
                    videoStatus.setImageResource(R.drawable.btn_pause);
                else
                    videoStatus.setImageResource(R.drawable.btn_play);
                videoPlaying = !videoPlaying;
            }
        });

        btnVolumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The AudioManager is fetched again on each tap and kept in the field.
                audio = (AudioManager) Jarama2021_multimedia_video.this.getSystemService(Jarama2021_multimedia_video.AUDIO_SERVICE);
                // ADJUST_SAME leaves the music stream volume unchanged, and FLAG_SHOW_UI makes the
                // system show its volume panel, where the user can change it.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

            }
        });

    }

    public void infoEffect(){
        // Showing the panel hides the margin block (GONE, so it frees its space). Hiding the panel
        // makes it INVISIBLE, so it keeps its space, and brings the margin back.
        if (infoEstado) {
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutInfo)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutMargin)).setVisibility(View.GONE);
            // A height of 0 with a weight makes the button row's height its weighted share of the
            // parent: 0.2 while the panel is open and 0.23 while it is closed.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,0.2f);
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutInfoButton)).setLayoutParams(param);
            imageInfo.setImageResource(R.drawable.btn_info_on);
        }
        else {
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutInfo)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutMargin)).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,0.23f);
            ((LinearLayout)findViewById(R.id.act_jarama2021_multimedia_video_layoutInfoButton)).setLayoutParams(param);
            imageInfo.setImageResource(R.drawable.btn_info);
        }
        // Flipped last, so the branch taken always matches the panel's state before the tap.
        infoEstado = !infoEstado;
    }
}
