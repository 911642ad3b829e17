/*
 * Shows a restaurant screen with a back button that toggles a slide menu, a home button, and a
 * three-image ViewPager whose position is marked by three indicator views. A Timer started from
 * onCreate posts a task to the UI thread at a fixed interval; the task steps the pager forward and
 * loops to the first image after the third. Each scroll callback repaints the indicators from the
 * pager's current item. onDestroy cancels the same timer, and a back press closes an open menu
 * before it leaves the screen.
 */
package es.drabenor.jarama.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.ScreenSlidePagerAdapter;
import es.drabenor.jarama.fragments.ScreenSlidePageFragment;

import java.util.Timer;
import java.util.TimerTask;

public class Circuito_restaurante extends FragmentActivity {
		
	int POSITIONMENU=2;
	/**
	 * Passed with POSITIONMENU as the two position arguments of SlideMenu.
	 */
	int POSITIONMENU2=3;
	Boolean swMuestraMenuJarama = true;
	SlideMenu mMenu;
	LinearLayout lm;
	ImageView mImgDrawer;
	ImageView imgButton;
	private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    Timer myTimer;
    /**
     * Must equal the number of fragments added to the adapter (three here), or the loop in
     * RemindTask wraps at the wrong page.
     */
    final int IMAGENSLIDE=3;
    View dot1,dot2,dot3;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_circuito_restaurante);
		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);

		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});

			
		Button btnHome = (Button) findViewById(R.id.btn_home);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// CLEAR_TOP brings an existing Inicio forward and finishes the activities stacked
				// above it.
				startActivity(new Intent(getApplicationContext(),
						Inicio.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		
		dot1 = findViewById(R.id.myRectangleView1);
		dot2 = findViewById(R.id.myRectangleView2);
		dot3 = findViewById(R.id.myRectangleView3);
		
		mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        
        // The interval resource is in seconds; pageSwitcher multiplies it by 1000 to get
        // milliseconds.
        int segundos = getResources().getInteger(
				R.integer.segundos_transicion);
	    pageSwitcher(segundos);
	    
        lm = (LinearLayout) findViewById(R.id.layoutMenu);
       
       

		
      ScreenSlidePagerAdapter mAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_restaurante1,1));
      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_restaurante2,2));
      mAdapter.addFragment(ScreenSlidePageFragment.newInstance(R.drawable.img_eventos3,3));
      
      mPager.setAdapter(mAdapter);
 
      mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
				@Override
				public void onPageSelected(int arg0) {
					
				}
		
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The current item is read on each scroll event rather than taken from the
				// callback arguments, so the indicators track the page as it settles.
				refreshDots(mPager.getCurrentItem());
				
			}
		
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	  
	}
        
    
    /**
     * Clears every indicator to the inactive color first, so exactly one is highlighted for pos 0,
     * 1 or 2 and none for any other value.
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
		// Fixed-rate scheduling uses the same value for the first delay and the period; 4 seconds
		// gives a move at 4000 ms, 8000 ms, and so on.
		myTimer.scheduleAtFixedRate(new RemindTask(), seconds * 1000,
				seconds * 1000); // delay in milliseconds
	}
    @Override
    public void onBackPressed() {
	    // The first back press with the menu shown only hides it; the next one finishes this
	    // screen and opens Inicio with CLEAR_TOP.
	    if(mMenu.isMenuVisible()){
	    	    mMenu.doToggle();
	    	     }else{
	    	     
	    super.onBackPressed();
	    	Intent i = new Intent(this, Inicio.class);
		    
		    i.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
		    
	    }
    }  
	class RemindTask extends TimerTask {			      
	        public void run() {
	 
	            // The timer thread cannot touch views, so the pager change runs through
	            // runOnUiThread.
	            runOnUiThread(new Runnable() {            	
	                public void run() {
	
	                	// Item 2 is the last of three pages, because 2 + 1 equals IMAGENSLIDE, so
	                	// the pager jumps to 0; otherwise it moves to the next item.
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
