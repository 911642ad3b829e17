/*
 * Shows the karting facilities screen: a title in a font loaded from assets, three buttons that
 * open sub-screens, and a three-page image slider with three dot indicators. instanciarSlide fills
 * the pager and starts a Timer whose task moves the pager one page forward every
 * segundos_transicion seconds, wrapping after the last page. The pager's scroll callback recolours
 * the dots to mark the current page. onDestroy cancels that timer, so it relies on instanciarSlide
 * having run in onCreate.
 */
package es.drabenor.jarama.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.fragments.ScreenSlidePageFragment;

import java.util.Timer;
import java.util.TimerTask;

public class KartingInstalaciones extends FragmentActivity {

	Button btRelax;
	Button btVestuario;
	Button btCaracteristicas;

	View[] dots;

	View dot1;
	View dot2;
	View dot3;

	/**
	 * Must match the number of fragments added in instanciarSlide, because RemindTask wraps to
	 * page 0 when the next index reaches this value.
	 */
	final int IMAGENSLIDE = 3;
	/**
	 * Set by pageSwitcher and cancelled in onDestroy; its task runs on the Timer's own background
	 * thread.
	 */
	Timer myTimer;

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;

	public KartingInstalaciones() {
		dots = new View[] { dot1, dot2, dot3 };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_karting_instalaciones);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/dinpro-bold.otf");

		TextView tv = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_titulo);
		tv.setTypeface(tf);

		Button btnHome = (Button) findViewById(R.id.btn_home);

		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), Inicio.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		configurarListeners();
		instanciarSlide();
	}

	private void configurarListeners() {
		btRelax = (Button) findViewById(R.id.btRelax);
		btVestuario = (Button) findViewById(R.id.btVestuario);
		btCaracteristicas = (Button) findViewById(R.id.btCaracteristicas);

		btRelax.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(KartingInstalaciones.this,
						KartingZonaRelax.class));

			}
		});

		btVestuario.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(KartingInstalaciones.this,
						KartingVestuario.class));

			}
		});

		btCaracteristicas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(KartingInstalaciones.this,
						KartingCaracteristicas.class));

			}
		});
	}

	public void instanciarSlide() {
		dot1 = findViewById(R.id.myRectangleView1);
		dot2 = findViewById(R.id.myRectangleView2);
		dot3 = findViewById(R.id.myRectangleView3);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		// Example: a resource value of 5 makes the first advance happen after 5000 ms and each
		// later one every 5000 ms.
		int segundos = getResources().getInteger(R.integer.segundos_transicion);

		pageSwitcher(segundos);

		// The pager shows the three fragments added to this adapter, in order, as pages 0, 1 and
		// 2.
		ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());
		mPagerAdapter
				.addFragment(ScreenSlidePageFragment.newInstance(
						R.drawable.img_empresa3, 1));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_instalaciones_karting2, 2));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_instalaciones_karting3, 3));

		mPager.setAdapter(mPagerAdapter);

		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Reads the pager's current item rather than the scrolled position, and repaints
				// on every scroll callback, so the dots follow the page as it settles.
				refreshDots(mPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Greys all three dots first, then highlights only the one at pos; a pos outside 0 to 2 leaves
	 * all three grey.
	 */
	public void refreshDots(int pos) {

		dot1.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot2.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot3.setBackgroundColor(Color.parseColor("#DEDEDE"));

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
		}

	}

	public void pageSwitcher(int seconds) {
		myTimer = new Timer();
		// Seconds become milliseconds, and the first jump comes after one full period rather than
		// at once.
		myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000,
				seconds * 1000);
	}

	// Advances the slider one page, wrapping back to the first
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			// Pager changes must run on the UI thread, so the Timer thread hands the page change
			// over through runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {

					// Example with three pages: on page 2, 2 + 1 equals 3, so the pager goes back
					// to page 0; on page 1 it moves to page 2.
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
