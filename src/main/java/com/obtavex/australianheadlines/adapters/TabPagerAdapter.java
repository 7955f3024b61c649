package com.obtavex.australianheadlines.adapters;

import android.support.v4.c.ae;
import android.support.v4.c.ah;
import android.support.v4.c.z;

import com.obtavex.australianheadlines.view.NewsTabFragment;

public class TabPagerAdapter extends ah
{

	public static String[] titles;
	/**
	 * Indexed by tab position, so it must be at least as long as titles. Both are static and must
	 * be set before this adapter is used.
	 */
	public static boolean[] fragmentFlags;

	public TabPagerAdapter(ae fm)
	{
		super(fm);
		setUp();
	}

	public void setUp()
	{

	}

	// fragment for the tab at this position
	@Override
	public z a(int position)
	{
		return NewsTabFragment.newInstance(position, fragmentFlags[position]);

	}

	// tab title
	@Override
	public CharSequence c(int position)
	{
		return titles[position % titles.length];
	}

	// tab count
	@Override
	public int b()
	{
		return titles.length;
	}
}
