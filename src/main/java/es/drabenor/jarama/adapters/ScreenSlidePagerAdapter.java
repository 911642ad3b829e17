package es.drabenor.jarama.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a slide screen, one fragment per page in the order they are added.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public ScreenSlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Pages must be added before the adapter is set on its ViewPager.
	 */
	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
