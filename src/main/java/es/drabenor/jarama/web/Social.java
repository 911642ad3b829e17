/*
 * Shows a screen of social network icons with a slide menu, a home button and a menu toggle. Each
 * icon's click calls startSocialNetwork with its redSocial value. That method builds the network's
 * URL and opens it in WebNavigator through the "WEBSITE" extra. Back closes an open menu first;
 * otherwise it leaves this screen and brings Inicio forward. Each time the icon listeners are set,
 * the shared counter Splash.temporal is also stepped.
 */
package es.drabenor.jarama.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.ui.Inicio;
import es.drabenor.jarama.ui.SlideMenu;
import es.drabenor.jarama.ui.Splash;

public class Social extends Activity {

    /**
     * There is one constant per icon, and the switch in startSocialNetwork has a case for each of
     * them.
     */
    enum redSocial {

        FACEBOOK, TWITTER, YOUTUBE, LINKEDIN, INSTAGRAM, GOOGLEPLUS

    }

    SlideMenu mMenu;
    ImageView mImgDrawer;
    /**
     * Index given to the SlideMenu constructor for this screen.
     */
    int POSITIONMENU = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_socialmedia);

        // Must exist before any click or back press, since the back image and onBackPressed call
        // doToggle and isMenuVisible on it.
        mMenu = new SlideMenu(this, POSITIONMENU, 0);

        ((Button) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP reuses an Inicio already in the task and removes the activities above
                // it.
                startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        mImgDrawer = (ImageView) findViewById(R.id.btn_slideMenu);

        // Despite its id, this image toggles the slide menu instead of closing the screen.
        ImageView imgBack = (ImageView) findViewById(R.id.btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenu.doToggle();
            }
        });

        listenersImagenes();


    }

    public void startSocialNetwork(redSocial mySocialNetwork) {

        Intent browserIntent = new Intent();

        Uri linkSocial = null;

        // Account ids appended to each network's base URL; the LinkedIn address is written out in
        // full.
        String facebookID = "100000000000000";
        String twitterID = "Example_Circuit";
        String youtubeID = "ExampleClub";
        String instagramID = "example_circuit";
        String googleplusID = "100000000000000000000/posts";



        switch (mySocialNetwork) {

            case FACEBOOK:

                linkSocial = Uri.parse("https://www.facebook.com/" + facebookID);

                break;

            case TWITTER:

                // Uses the "#!/" path form before the account name.
                linkSocial = Uri.parse("https://twitter.com/#!/" + twitterID);

                break;

            case YOUTUBE:

                linkSocial = Uri.parse("https://www.youtube.com/user/" + youtubeID);

                break;

            case LINKEDIN:

                linkSocial = Uri.parse("https://www.linkedin.com/company/example-club");

                break;

            case INSTAGRAM:

                linkSocial = Uri.parse("http://instagram.com/" + instagramID);

                break;

            case GOOGLEPLUS:

                linkSocial = Uri.parse("https://plus.google.com/" + googleplusID);

                break;


            default:
                break;
        }

        // Opens the link inside the app: WebNavigator loads the "WEBSITE" extra in onCreate when
        // it has no saved state.
        Intent i = new Intent(getApplicationContext(), WebNavigator.class);
        i.putExtra("fijo", true);
        i.putExtra("WEBSITE", linkSocial.toString());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }


    @Override
    public void onBackPressed() {

        // The first back press only closes an open menu; a later one leaves the screen.
        if (mMenu.isMenuVisible()) {
            mMenu.doToggle();
        } else {
            super.onBackPressed();
            // super.onBackPressed finishes this activity, and Inicio is then brought forward with
            // CLEAR_TOP.
            startActivity(new Intent(Social.this, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }

    }

    public void listenersImagenes() {

        ImageView imageSocialFacebook = (ImageView) findViewById(R.id.imageSocialFacebook);

        imageSocialFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.FACEBOOK);

            }
        });


        ImageView imageSocialTwitter = (ImageView) findViewById(R.id.imageSocialTwitter);

        imageSocialTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.TWITTER);

            }
        });

        // Steps the shared counter: 0 becomes 1 and 2 becomes 3, while any other value resets to
        // 0. So starting at 0, repeated screen creations give 1, 0, 1, and starting at 2 they give
        // 3, then 0.
        if (Splash.temporal == 0 || Splash.temporal == 2) {
            Splash.temporal++;
        }else{
            Splash.temporal = 0;
        }

        ImageView imageSocialLinkedin = (ImageView) findViewById(R.id.imageSocialLinkedin);

        imageSocialLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.LINKEDIN);

            }
        });

        ImageView imageSocialYoutube = (ImageView) findViewById(R.id.imageSocialYoutube);

        imageSocialYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.YOUTUBE);

            }
        });

        ImageView imageSocialInstagram = (ImageView) findViewById(R.id.imageSocialInstagram);

        imageSocialInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.INSTAGRAM);

            }
        });

        ImageView imageSocialGooglePlus = (ImageView) findViewById(R.id.imageSocialGooglePlus);

        // Like each icon above, this click hands its constant to startSocialNetwork.
        imageSocialGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSocialNetwork(redSocial.GOOGLEPLUS);

            }
        });
        
        
    }


}
