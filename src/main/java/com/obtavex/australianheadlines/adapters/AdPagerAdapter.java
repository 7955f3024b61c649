/*
 * Supplies banner ad pages to a ViewPager. The ad list comes from one entry of ApiClient's static
 * banner modules. Each page is an ImageView loaded with that ad's image, and tapping it opens
 * either a web page or an article screen. The adapter reports a large fixed page count and cycles
 * through the real ads by remainder, so the pager can be swiped far in either direction.
 */
package com.obtavex.australianheadlines.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.activities.WebActivity;
import com.obtavex.australianheadlines.model.Article;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class AdPagerAdapter extends PagerAdapter
{
	private List<Article> ads = new ArrayList<Article>();
	private Context context;
	private ImageLoaderHelper imageLoader;
	/**
	 * Fixed page count reported to the pager, independent of how many ads exist; page p shows ad p
	 * % ads.size(), so with 3 ads page 7 shows ad 1.
	 */
	private static final int VIRTUAL_COUNT = 400;

	public AdPagerAdapter(Context context, int position)
	{
		this.context = context;
		imageLoader = new ImageLoaderHelper(context);
		// This list must be non-empty, because every page index is reduced modulo its size.
		ads = ApiClient.bannerModules.get(position).getAds();
	}

	@Override
	public int getCount()
	{
		return VIRTUAL_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		ImageView img = new ImageView(this.context.getApplicationContext());
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.load("http://www.news.example" + ads.get(position % ads.size()).getImgSrc(), img);
		img.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Article ad = ads.get(position % ads.size());
				// "1" opens a web page, "0" opens an article
				if (ad.getAdsType().equals("1"))
				{
					Intent intent = new Intent(context,WebActivity.class);
					intent.putExtra("url", ad.getLink());
					context.startActivity(intent);
				}else if(ad.getAdsType().equals("0")){
					Intent intent = new Intent(context,DetailActivity.class);
					intent.putExtra("articlenum", ad.getLink());
					context.startActivity(intent);
				}
				// Ads with any other type do nothing on tap beyond this log line.
				AppLog.logDebug("adUrl", ad.getLink());
			}
		});
		container.addView(img, 0);
		return img;
	}
}
