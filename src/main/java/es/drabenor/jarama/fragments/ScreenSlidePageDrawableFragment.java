/*
 * Shows one bitmap as one page of a slide. newInstance keeps the bitmap and an index in plain
 * fields, and onCreateView inflates the page layout and puts that bitmap into its image view.
 */
package es.drabenor.jarama.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.drabenor.jarama.R;

/**
 * A fragment showing a single bitmap as one page of a slide.
 */
public class ScreenSlidePageDrawableFragment extends Fragment {

	// *********************************************************************************************
	// Variables
	// *********************************************************************************************
	private Bitmap photo;
	private int index;
	private static final String BACKGROUND_PHOTO = "photo";
	private static final String INDEX = "index";

	/**
	 * The framework needs a public no-argument constructor to recreate a fragment. A fragment
	 * built through this one keeps photo null and index 0.
	 */
	public ScreenSlidePageDrawableFragment() {
	}

	/**
	 * The lint suppression is needed because the framework expects only a no-argument constructor.
	 * The values passed here live only in fields, not in the fragment's arguments bundle.
	 */
	@SuppressLint("ValidFragment")
	public ScreenSlidePageDrawableFragment(Bitmap photo, int index) {
		this.photo = photo;
		this.index = index;
	}
	
	// *********************************************************************************************
	// Constructors
	// *********************************************************************************************
	@SuppressLint("ValidFragment")
	public static ScreenSlidePageDrawableFragment newInstance(Bitmap photo, int index) {
		ScreenSlidePageDrawableFragment fragment = new ScreenSlidePageDrawableFragment(photo, index);
		return fragment;
	}

	// *********************************************************************************************
	// FragmentMethods
	// *********************************************************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.frag_screen_slide_page, container, false);
		ImageView imgContainer = (ImageView) rootView.findViewById(R.id.imageViewFragment);
		// Uses the bitmap held in the field since construction, with no scaling or copying here.
		imgContainer.setImageBitmap(photo);
		return rootView;
	}

}
