/*
 * Shows one drawable resource as a slide page. The drawable id travels in the arguments Bundle,
 * which survives re-creation by the framework, and onCreateView reads it from there rather than
 * from the field.
 */
package es.drabenor.jarama.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.drabenor.jarama.R;

/**
 * A fragment showing a single drawable resource as one page of a slide.
 */
public class ScreenSlidePageFragment extends Fragment {

	// *********************************************************************************************
	// Variables
	// *********************************************************************************************
	private int drawable;
	private int index;
	/**
	 * Bundle key written by the two-argument constructor and read in onCreateView.
	 */
	private static final String DRAWABLE = "drawable";

	/**
	 * Empty constructor that the framework uses to re-create the fragment, which then reads the
	 * drawable from its arguments.
	 */
	public ScreenSlidePageFragment() {
	}

	@SuppressLint("ValidFragment")
	public ScreenSlidePageFragment(int drawable, int index) {
		this.drawable = drawable;
		this.index = index;
		Bundle args = new Bundle();
		args.putInt(DRAWABLE, drawable);
		// Setting the arguments here lets a fragment restored through the empty constructor still
		// find its drawable.
		setArguments(args);
	}

	// *********************************************************************************************
	// Constructors
	// *********************************************************************************************
	@SuppressLint("ValidFragment")
	public static ScreenSlidePageFragment newInstance(int drawable, int index) {
		// Same as the two-argument constructor; the index lives only in the field and is not
		// restored on re-creation.
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment(drawable, index);
		return fragment;
	}

	// *********************************************************************************************
	// FragmentMethods
	// *********************************************************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.frag_screen_slide_page, container, false);
		ImageView imgContainer = (ImageView) rootView.findViewById(R.id.imageViewFragment);
		// Needs the arguments set by the two-argument constructor; it replaces the field with the
		// Bundle value, which holds for both fresh and re-created fragments.
		drawable = getArguments().getInt(DRAWABLE);
		imgContainer.setImageResource(drawable);
		return rootView;
	}

}
