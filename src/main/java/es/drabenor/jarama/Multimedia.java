/*
 * Media menu screen: a drawer icon toggles a SlideMenu, and three filter buttons (photos,
 * multimedia, videos) highlight whichever was last tapped. Back closes the menu first if it is
 * open, and only then leaves the screen.
 */
package es.drabenor.jarama;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import es.drabenor.jarama.ui.SlideMenu;

public class Multimedia extends Activity {
	
	/*
	 * VARIABLES
	 */
	
	ImageView btnFotos,btnVideos,btnMultimedia;
	
	/*
	 * MENU
	 */
	SlideMenu mMenu;
	ImageView mImgDrawer;
	/**
	 * Passed to SlideMenu as its second argument.
	 */
	int POSITIONMENU = 6;

	/*
	 * ONCREATE
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_multimedia);		
		
		// Created after setContentView, which the menu's host views come from.
		mMenu=new SlideMenu(this, POSITIONMENU, 0);
		
		mImgDrawer=(ImageView)findViewById(R.id.frag_inicio_button_inicio_drawer);
		mImgDrawer.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The same toggle both opens and closes the menu.
				mMenu.doToggle();
				
			}
		});
		
		
		
		
		btnFotos= (ImageView) findViewById(R.id.frag_multimedia_imageView_multimedia_fotos);
		btnMultimedia= (ImageView) findViewById(R.id.frag_multimedia_imageView_multimedia_multimedia);
		btnVideos= (ImageView) findViewById(R.id.frag_multimedia_imageView_multimedia_videos);
		
		btnFotos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The filter numbers are 1 for photos, 2 for multimedia and 3 for videos, as the
				// switch in refreshFilter expects.
				refreshFilter(1);
			}
		});
		btnMultimedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshFilter(2);
			}
		});
		btnVideos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshFilter(3);
			}
		});
	}
	
	
	/**
	 * Resets all three images to their off state and then turns one on. For example, pos 2 leaves
	 * only btnMultimedia highlighted. Any value outside 1 to 3 leaves all three off.
	 */
	public void refreshFilter (int pos) {

		btnFotos.setImageResource(R.drawable.btn_fotos);
		btnMultimedia.setImageResource(R.drawable.btn_multimedia);
		btnVideos.setImageResource(R.drawable.btn_videos);

		switch (pos) {
			case 1: btnFotos.setImageResource(R.drawable.btn_fotos_on); break;
			case 2: btnMultimedia.setImageResource(R.drawable.btn_multimedia_on); break;
			case 3: btnVideos.setImageResource(R.drawable.btn_videos_on); break;
		}
		
	}
	
	/*
	 * BACK BUTTON
	 */
	@Override
	public void onBackPressed() {
		
		// When the menu is open, Back only closes it; a second Back then leaves the screen.
		if(mMenu.isMenuVisible()){
			mMenu.doToggle();
		}else{
			super.onBackPressed();
		}	
	}

}
