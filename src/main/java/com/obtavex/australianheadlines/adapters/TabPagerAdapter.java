/*
 * Creates one NewsTabFragment per tab from static arrays of titles and flags. Both arrays must be
 * filled before the adapter is used, since the page count is titles.length.
 */
package com.obtavex.australianheadlines.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obtavex.australianheadlines.view.NewsTabFragment;

public class TabPagerAdapter extends FragmentPagerAdapter
{

	public static String[] titles;
	public static boolean[] fragmentFlags;

	public TabPagerAdapter(FragmentManager fm)
	{
		super(fm);
		setUp();
	}

	public void setUp()
	{

	}

	// fragment for the tab at this position
	@Override
	public Fragment getItem(int position)
	{
		// fragmentFlags must be at least as long as titles, since every position below getCount
		// indexes it.
		return NewsTabFragment.newInstance(position, fragmentFlags[position]);

	}

	// tab title
	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position % titles.length];
	}

	// tab count
	@Override
	public int getCount()
	{
		return titles.length;
	}
}
