/*
 * Shows the events screen. It has a title in a bundled bold font, a fixed Spanish description, and
 * a six-image ViewPager with six indicator views. It also has buttons for home, closing the
 * screen, emailing a booking request, and opening a list of experiences. onCreate wires every view
 * and starts a Timer that advances the pager on the UI thread and wraps after the sixth image. A
 * scroll listener repaints the indicators from the current item, and onDestroy cancels the timer
 * created in onCreate.
 */
package es.drabenor.jarama.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.fragments.ScreenSlidePageFragment;
import es.drabenor.jarama.ui.listados.ListadoExperiencia;

import java.util.Timer;
import java.util.TimerTask;

public class Eventos extends FragmentActivity {

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	Timer myTimer;
	/**
	 * Body text placed into the description view in onCreate; the \n\n sequences separate its
	 * paragraphs.
	 */
	String eventosYConvenciones = "El Circuito del Jarama se pone a disposición de su Empresa. "
			+ "Además de la mítica pista de carreras, le ofrecemos un amplísimo abanico de posibilidades para dar forma sus Eventos.\n\n"
			+ "Incentivos, convenciones, team-buildings, o lo que imagine. Nos adaptamos a sus requerimientos para, combinando el uso de nuestras instalaciones con unas siempre exitosas actividades relacionadas con el mundo del motor, lograr un Evento único e inolvidable.\n\n"
			+ "Disponemos de todo tipo de Salas y Aulas, amplísimo parking, espacios VIP y restaurante con posibilidad de catering en cualquier zona del Circuito, además de diferentes actividades realizables por separado combinándolas entre sí: Escuela de Conducción, Karting, simuladores…\n\n"
			+ "Le asesoraremos sin compromiso.";

	/**
	 * Six pages, matching the six fragments added in onCreate; RemindTask wraps to 0 when the next
	 * index would reach this value.
	 */
	final int IMAGENSLIDE = 6;
	View dot1, dot2, dot3, dot4, dot5, dot6;
	View[] dots = new View[] { dot1, dot2, dot3, dot4, dot5, dot6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_eventos);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/dinpro-bold.otf");
		// The title and body views keep the history screen's IDs, so act_eventos must declare
		// views with those IDs.
		TextView tv = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_titulo);
		tv.setTypeface(tf);

		TextView tvb = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_texto);
		tvb.setText(eventosYConvenciones);

		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Inicio.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other circuit screens, the back button here just finishes this
				// activity and opens no menu.
				finish();

			}
		});

		Button contacta = (Button) findViewById(R.id.btContacta);
		contacta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				// message/rfc822 limits the chooser to apps that handle email messages; the
				// recipient, subject and body from a string resource go in as extras.
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "reservas@circuito.example" });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Evento en el Circuito del Jarama");
				i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
						.getString(R.string.bodyEmail));

				try {
					// A chooser lets the user pick the mail app each time.
					startActivity(Intent.createChooser(i, "Enviando mail..."));
				} catch (ActivityNotFoundException ex) {
					// With no app able to take the send intent, startActivity throws
					// ActivityNotFoundException, and a short toast reports that there are no mail
					// clients instead of crashing.
					Toast.makeText(Eventos.this,
							"No existen clientes de correo", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		Button bt_info = (Button) findViewById(R.id.btInfo);
		bt_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the experience list on top of this screen, so back returns here.
				Intent intent = new Intent(Eventos.this,ListadoExperiencia.class);
				startActivity(intent);
			}
		});

		dot1 = findViewById(R.id.myRectangleView1);
		dot2 = findViewById(R.id.myRectangleView2);
		dot3 = findViewById(R.id.myRectangleView3);
		dot4 = findViewById(R.id.myRectangleView4);
		dot5 = findViewById(R.id.myRectangleView5);
		dot6 = findViewById(R.id.myRectangleView6);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// The seconds value from resources becomes the timer's delay and period in pageSwitcher.
		int segundos = getResources().getInteger(R.integer.segundos_transicion);
		pageSwitcher(segundos);

		ScreenSlidePagerAdapter mAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_curso, 1));
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_empresa2, 2));
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_empresa3, 3));
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_restaurante1,4));
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_eventos2,5));
		mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_eventos3, 6));

		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Scroll callbacks arrive many times during a swipe; each repaints the indicators
				// from the pager's current item.
				refreshDots(mPager.getCurrentItem());

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * All six indicators are reset to the inactive color before the one at pos gets the highlight.
	 * For example, pos 3 lights the fourth view, and any pos outside 0 to 5 leaves none lit.
	 */
	public void refreshDots(int pos) {
		dot1.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot2.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot3.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot4.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot5.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot6.setBackgroundColor(Color.parseColor("#DEDEDE"));

		switch (pos) {
		case 0:
			dot1.setBackgroundColor(Color.parseColor("#FFE600"));

			break;
		case 1:
			dot2.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 2:
			dot3.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 3:
			dot4.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 4:
			dot5.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		case 5:
			dot6.setBackgroundColor(Color.parseColor("#FFE600"));
			break;
		default:
			break;
		}
	}

	public void pageSwitcher(int seconds) {
		myTimer = new Timer();
		// Seconds times 1000 sets both the initial delay and the repeat period; 3 seconds gives a
		// change every 3000 ms.
		myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000,
				seconds * 1000); // delay in milliseconds
	}

	class RemindTask extends TimerTask {
		public void run() {

			// Timer tasks run off the main thread, so the pager is changed inside runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {

					// At item 5, 5 + 1 == 6, so the pager returns to the first image; every lower
					// item moves forward by one.
					if (mPager.getCurrentItem() + 1 == IMAGENSLIDE) {
						mPager.setCurrentItem(0);

					} else {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// The slide timer stops with the screen that it turns.
		myTimer.cancel();
		super.onDestroy();
	}
}
