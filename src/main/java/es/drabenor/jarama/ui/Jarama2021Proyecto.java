/*
 * Shows five project photos in a ViewPager that advances on its own. A ScreenSlidePagerAdapter
 * holding one ScreenSlidePageFragment per photo feeds the pager. A Timer started by pageSwitcher
 * moves to the next page on the UI thread at a fixed interval and wraps after the last page.
 * refreshDots highlights the indicator for the current page as the pager scrolls. onDestroy
 * cancels that timer, which relies on pageSwitcher having run in onCreate.
 */
package es.drabenor.jarama.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class Jarama2021Proyecto extends FragmentActivity {

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * to access previous and next wizard steps.
	 */
	private ViewPager mPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private PagerAdapter mPagerAdapter;

	// Navigation
	ImageView mImgDrawer;

	// Page indicators
	View dot1;
	View dot2;
	View dot3;
	View dot4;
	View dot5;

	/**
	 * Number of photo pages. RemindTask wraps to page 0 when the next index would equal this
	 * value.
	 */
	final int IMAGENSLIDE = 5;
	View[] dots = { dot1, dot2, dot3, dot4, dot5 };

	Timer myTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_jarama2021_proyecto);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/dinpro-bold.otf");

		TextView tv = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_titulo);

		tv.setTypeface(tf);

		dot1 = findViewById(R.id.myRectangleView1);
		dot2 = findViewById(R.id.myRectangleView2);
		dot3 = findViewById(R.id.myRectangleView3);
		dot4 = findViewById(R.id.myRectangleView4);
		dot5 = findViewById(R.id.myRectangleView5);

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});

		// The interval in seconds comes from the segundos_transicion integer resource. The first
		// automatic change waits one full interval.
		int segundos = getResources().getInteger(R.integer.segundos_transicion);
		pageSwitcher(segundos);
		// Adaptador con las fotos del proyecto
		ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());
		// This adapter, with five photo pages numbered 1 to 5, replaces the one set on the pager
		// above. Each fragment receives its image and its page number.
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_proyecto1, 1));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_proyecto2, 2));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_proyecto3, 3));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_proyecto4, 4));
		mPagerAdapter.addFragment(ScreenSlidePageFragment.newInstance(
				R.drawable.img_proyecto5, 5));

		mPager.setAdapter(mPagerAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
			}

			// Reads the pager's current item rather than the scroll position arguments, so the
			// dots change only when the pager's current page changes.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				refreshDots(mPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Sets every indicator to grey, then colours the one for pos yellow. Positions 0 to 4 map to
	 * dot1 through dot5; any other value leaves all five grey.
	 */
	public void refreshDots(int pos) {
		dot1.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot2.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot3.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot4.setBackgroundColor(Color.parseColor("#DEDEDE"));
		dot5.setBackgroundColor(Color.parseColor("#DEDEDE"));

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
		}

	}

	/**
	 * Runs RemindTask at a fixed rate, with both the first delay and the period set to seconds ×
	 * 1000 ms. For 3 seconds, pages change at 3 s, 6 s, 9 s and so on.
	 */
	public void pageSwitcher(int seconds) {
		myTimer = new Timer();
		myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000,
				seconds * 1000);
	}

	class RemindTask extends TimerTask {

		@Override
		public void run() {

			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// With 5 pages, from item 4 the next index would be 5, so the pager returns to
					// 0; from item 2 it moves to 3.
					if (mPager.getCurrentItem() + 1 == IMAGENSLIDE)
						mPager.setCurrentItem(0);
					else
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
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
