/*
 * Shows a history screen with a title in a bundled bold font, a home button, a back button that
 * toggles a slide menu, and a three-image ViewPager with three indicator views. onCreate wires the
 * views and starts a Timer. The Timer's task moves the pager forward on the UI thread at a fixed
 * interval and wraps from the last page to the first. A page-change listener repaints the
 * indicators from the pager's current item. onDestroy cancels the timer, and onBackPressed closes
 * the menu first before leaving for the Inicio screen.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.fragments.ScreenSlidePageFragment;

import java.util.Timer;
import java.util.TimerTask;

public class Circuito_historia extends FragmentActivity {
	SlideMenu mMenu;
	/**
	 * Passed together with POSITIONMENU2 to the SlideMenu constructor in onCreate.
	 */
	int POSITIONMENU=2;
	int POSITIONMENU2=1;
	 private ViewPager mPager;	
	    private PagerAdapter mPagerAdapter;
	    Timer myTimer;
	    /**
	     * Page count used by the wrap test in RemindTask; it matches the three fragments added in
	     * onCreate.
	     */
	    final int IMAGENSLIDE=3;
	    View dot1,dot2,dot3;
	    View []dots = new View[] {dot1,dot2,dot3};
	    ImageView mImgDrawer;
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_circuito_historia);
			 Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/dinpro-bold.otf");
			 TextView tv = (TextView) findViewById(R.id.act_circuito_historia_textView_historia_titulo);
			 tv.setTypeface(tf);
	
			 Button btnHome = (Button) findViewById(R.id.btn_home);			
				btnHome.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// With CLEAR_TOP, if Inicio is already in the task it comes to the front
						// and the activities above it, this one included, are finished.
						startActivity(new Intent(getApplicationContext(),
								Inicio.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
	
				mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);
				ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
				btnBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mMenu.doToggle();
					}
				});
	
				
			 dot1 = findViewById(R.id.myRectangleView1);
			 dot2 = findViewById(R.id.myRectangleView2);
			 dot3 = findViewById(R.id.myRectangleView3);
				
			
			mPager = (ViewPager) findViewById(R.id.pager);
	        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
	        mPager.setAdapter(mPagerAdapter);	        
	        // The transition interval comes from an integer resource in seconds; pageSwitcher
	        // turns it into milliseconds.
	        int segundos = getResources().getInteger(
					R.integer.segundos_transicion);
		    pageSwitcher(segundos);		           
	        

	      ScreenSlidePagerAdapter mAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
	      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_hitoria1,1));
	      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_hitoria2,2));
	      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_hitoria3,3));
	      
	      mPager.setAdapter(mAdapter);
	 
	      mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
					@Override
					public void onPageSelected(int arg0) {
						
					}
			
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// Called on every scroll callback, so the highlighted indicator follows the
					// pager's current item while a swipe or a timed change settles.
					refreshDots(mPager.getCurrentItem());
					
				}
			
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
	  
		}
	    @Override
	    public void onBackPressed() {
	    	 // With the menu open, back only closes it and the activity stays.
	    	 if(mMenu.isMenuVisible()){
		    	    mMenu.doToggle();
		    	     }else{
		    super.onBackPressed();
		    	Intent i = new Intent(this, Inicio.class);
			    
			    i.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
		    	}
	    }
	    
	    /**
	     * Sets all three indicators to the inactive color, then paints the one at pos with the
	     * highlight color; a pos outside 0 to 2 leaves them all inactive.
	     */
	    public void refreshDots(int pos){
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

			default:
				break;
			}
	  }
	    public void pageSwitcher(int seconds) {
			myTimer = new Timer();
			// Both the first delay and the period are seconds times 1000 ms. With 5 seconds, the
			// first move comes after 5000 ms and then every 5000 ms.
			myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000,
					seconds * 1000); // delay in milliseconds
		}
	      
		class RemindTask extends TimerTask {			      
		        public void run() {
		 
		            // A TimerTask runs on the Timer's own thread, and the ViewPager must be
		            // changed from the UI thread, so the page change is posted there.
		            runOnUiThread(new Runnable() {            	
		                public void run() {
		
		                	// With three pages, item 2 gives 2 + 1 == 3, so the pager returns to
		                	// 0; items 0 and 1 advance by one.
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
