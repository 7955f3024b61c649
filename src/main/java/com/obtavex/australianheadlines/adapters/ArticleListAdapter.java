/*
 * Binds a list of ArticleDetail items to list rows in three layouts, chosen from each item's show
 * type: text only, one image, or three images. Each layout has its own holder class stored as the
 * row's tag, so recycled rows skip the findViewById lookups. Titles of recommended items get a hot
 * or good icon drawn over their first character. Icons and text colours follow the static
 * night-mode flag in NewsTabFragment, and the date text comes from formatTime according to the
 * time style passed to the constructor. Image paths are appended to a fixed host prefix before
 * loading.
 */
package com.obtavex.australianheadlines.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.model.ArticleDetail;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.DateUtil;
import com.obtavex.australianheadlines.util.ImageLoaderHelper;
import com.obtavex.australianheadlines.view.NewsTabFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

public class ArticleListAdapter extends BaseAdapter
{

	/**
	 * This is the caller's list itself, not a copy; getCount and getView read it on every call.
	 */
	private LinkedList<ArticleDetail> articles;
	private ImageLoaderHelper imageLoader;
	private Context context;

	/**
	 * 0 selects DateUtil.toRelativeTime for row dates; any other value selects
	 * toShortRelativeTime.
	 */
	private int timeStyle;

	/**
	 * View holders for the three row layouts, one per view type 0, 1 and 2; a row's tag always
	 * holds the holder that matches its type.
	 */
	public class TextHolder
	{
		public TextView title;
		public TextView source;
		public TextView date;
	}

	public class ImageHolder
	{
		public TextView title;
		public ImageView image;
		public TextView source;
		public TextView date;
	}

	public class MultiImageHolder
	{
		public TextView title;
		public ImageView image;
		public ImageView image2;
		public ImageView image3;
		public TextView source;
		public TextView date;
	}

	public ArticleListAdapter(Context context,
			LinkedList<ArticleDetail> articles, int timeStyle)
	{
		this.context = context;
		this.articles = articles;
		this.timeStyle = timeStyle;
		imageLoader = new ImageLoaderHelper(context);
	}

	/**
	 * Parses the item's create time with the pattern yyyy-MM-dd HH:mm:ss and turns it into
	 * relative text. If the string does not match the pattern, the exception is printed and an
	 * empty string is returned, so the row shows no date.
	 */
	public String formatTime(int position)
	{
		// A fresh SimpleDateFormat is built on every call, which means once per bound row.
		SimpleDateFormat simpleFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = "";
		try
		{
			if (timeStyle == 0)
			{
				date = DateUtil.toRelativeTime(simpleFormat
						.parse(articles.get(position).getCreateTime()));
			} else
			{
				date = DateUtil.toShortRelativeTime(simpleFormat.parse(articles
						.get(position).getCreateTime()));
			}
			AppLog.logDebug("time hanlder" + date);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 必须复写的方法:
	 * 
	 * 这将viewtype总数设置为3
	 * */
	@Override
	public int getViewTypeCount()
	{
		// Must stay equal to the number of distinct values getItemViewType can return, or the list
		// could hand back a recycled row of the wrong layout.
		return 3;
	}

	/**
	 * 把"0"、"1"和其他值分别映射为0、1、2三种viewtype
	 */
	@Override
	public int getItemViewType(int position)
	{
		return articles.get(position).getShowType().equals("0") ? 0 : articles
				.get(position).getShowType().equals("1") ? 1 : 2;
	}

	@Override
	public int getCount()
	{
		return articles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return articles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ImageHolder imageHolder = null;
		TextHolder textHolder = null;
		MultiImageHolder multiImageHolder = null;
		// The view type decides both which layout is inflated and which holder class the recycled
		// row's tag is cast to.
		int type = getItemViewType(position);
		if (view == null)
		{
			if (type == 0)
			{
				textHolder = new TextHolder();
				// Inflated without a parent, so the row is not attached here; the ListView
				// attaches the returned view.
				view = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item0, null);
				textHolder.title = (TextView) view
						.findViewById(R.id.list_item_title);
				textHolder.source = (TextView) view
						.findViewById(R.id.list_item_from);
				textHolder.date = (TextView) view.findViewById(R.id.list_item_date);
				view.setTag(textHolder);
			} else if (type == 1)
			{
				imageHolder = new ImageHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item, null);
				imageHolder.title = (TextView) view.findViewById(R.id.list_item_title);
				imageHolder.image = (ImageView) view.findViewById(R.id.list_item_img);
				imageHolder.source = (TextView) view.findViewById(R.id.list_item_from);
				imageHolder.date = (TextView) view.findViewById(R.id.list_item_date);
				view.setTag(imageHolder);
			}else if (type == 2)
			{
				multiImageHolder = new MultiImageHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item3, null);
				multiImageHolder.title = (TextView) view.findViewById(R.id.list_item_title);
				multiImageHolder.image = (ImageView) view.findViewById(R.id.list_item_img);
				multiImageHolder.image2 = (ImageView) view.findViewById(R.id.list_item_img2);
				multiImageHolder.image3 = (ImageView) view.findViewById(R.id.list_item_img3);
				multiImageHolder.source = (TextView) view.findViewById(R.id.list_item_from);
				multiImageHolder.date = (TextView) view.findViewById(R.id.list_item_date);
				view.setTag(multiImageHolder);
			}

		} else
		{
			// ListView recycles rows only within the same view type, so the tag's holder class
			// matches this cast.
			if (type == 0)
			{
				textHolder = (TextHolder) view.getTag();
			} else if (type == 1)
			{
				imageHolder = (ImageHolder) view.getTag();
			}else if (type == 2)
			{
				multiImageHolder = (MultiImageHolder) view.getTag();
			}
		}

		if (type == 0)
		{
			// Colours are set only in night mode; in day mode this method leaves the text colours
			// as they are.
			if (NewsTabFragment.nightMode)
			{
				textHolder.title.setTextColor(context.getResources().getColor(
						R.color.col_3B487D));
				textHolder.source.setTextColor(context.getResources().getColor(
						R.color.col_666666));
				textHolder.date.setTextColor(context.getResources().getColor(
						R.color.col_666666));
			}
			// isRecommend "0" shows the plain title, "1" adds the hot icon and "2" adds the good
			// icon; any other value leaves the title text unchanged.
			if (articles.get(position).getIsRecommend().equals("0"))
			{
				textHolder.title.setText(articles.get(position).getArticleTitle());
			} else if (articles.get(position).getIsRecommend().equals("1"))
			{
				// The leading character plus space is a placeholder: the ImageSpan over index 0 to
				// 1 draws the icon in place of that character, and the space separates it from the
				// title. For example, the title "Rain" gives a 6-character string whose first
				// character is replaced by the icon.
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_hot) : new ImageSpan(context,
						R.drawable.icon_hot_night);
				// INCLUSIVE_EXCLUSIVE means text inserted at the span's start would join the span,
				// while text inserted at its end would not.
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				textHolder.title.setText(str);
			} else if (articles.get(position).getIsRecommend().equals("2"))
			{
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_good) : new ImageSpan(context,
						R.drawable.icon_good_night);
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				textHolder.title.setText(str);
			}
			textHolder.source.setText(articles.get(position).getSources());
			// formatTime re-parses the create time each time the row is bound.
			textHolder.date.setText(formatTime(position));
		} else if (type == 1)
		{
			if (NewsTabFragment.nightMode)
			{
				imageHolder.title.setTextColor(context.getResources().getColor(
						R.color.col_3B487D));
				imageHolder.source.setTextColor(context.getResources().getColor(
						R.color.col_666666));
				imageHolder.date.setTextColor(context.getResources().getColor(
						R.color.col_666666));
			}
			if (articles.get(position).getIsRecommend().equals("0"))
			{
				imageHolder.title.setText(articles.get(position).getArticleTitle());
			} else if (articles.get(position).getIsRecommend().equals("1"))
			{
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_hot) : new ImageSpan(context,
						R.drawable.icon_hot_night);
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				imageHolder.title.setText(str);
			} else if (articles.get(position).getIsRecommend().equals("2"))
			{
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_good) : new ImageSpan(context,
						R.drawable.icon_good_night);
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				imageHolder.title.setText(str);
			}
			imageHolder.source.setText(articles.get(position).getSources());
			imageHolder.date.setText(formatTime(position));
			// One-image rows need at least one entry in the image array; only the first is shown.
			String[] img = articles.get(position).getImages();
			// The tag and the load use the same full URL, built by prefixing the fixed host to the
			// stored path.
			imageHolder.image.setTag("http://www.news.example" + img[0]);
			imageLoader.load("http://www.news.example" + img[0], imageHolder.image, true);
		} else if (type == 2)
		{
			if (NewsTabFragment.nightMode)
			{
				multiImageHolder.title.setTextColor(context.getResources().getColor(
						R.color.col_3B487D));
				multiImageHolder.source.setTextColor(context.getResources().getColor(
						R.color.col_666666));
				multiImageHolder.date.setTextColor(context.getResources().getColor(
						R.color.col_666666));
			}
			if (articles.get(position).getIsRecommend().equals("0"))
			{
				multiImageHolder.title.setText(articles.get(position).getArticleTitle());
			} else if (articles.get(position).getIsRecommend().equals("1"))
			{
				AppLog.logDebug("------------->", articles.get(position)
						.getArticleTitle());
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_hot) : new ImageSpan(context,
						R.drawable.icon_hot_night);
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				multiImageHolder.title.setText(str);
			} else if (articles.get(position).getIsRecommend().equals("2"))
			{
				SpannableString str = new SpannableString("替 "
						+ articles.get(position).getArticleTitle());
				ImageSpan span = !NewsTabFragment.nightMode ? new ImageSpan(
						context, R.drawable.icon_good) : new ImageSpan(context,
						R.drawable.icon_good_night);
				str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				multiImageHolder.title.setText(str);
			}
			multiImageHolder.source.setText(articles.get(position).getSources());
			multiImageHolder.date.setText(formatTime(position));
			// Any show type other than "0" or "1" lands here. These rows read indexes 0 to 2, so
			// the image array must hold at least three paths; an item with fewer would throw
			// ArrayIndexOutOfBoundsException here.
			String[] img = articles.get(position).getImages();
			multiImageHolder.image.setTag("http://www.news.example" + img[0]);
			multiImageHolder.image2.setTag("http://www.news.example" + img[1]);
			multiImageHolder.image3.setTag("http://www.news.example" + img[2]);
			imageLoader.load("http://www.news.example" + img[0], multiImageHolder.image, true);
			imageLoader.load("http://www.news.example" + img[1], multiImageHolder.image2, true);
			imageLoader.load("http://www.news.example" + img[2], multiImageHolder.image3, true);
		}
		return view;
	}

}
