/*
 * Shows comments in a list, where each comment is a map with floor, comment and time entries. It
 * inflates item_comment rows and reuses them through a holder kept in the row's tag. setComments
 * swaps in a new list and asks the list to redraw.
 */
package com.obtavex.australianheadlines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtavex.australianheadlines.R;

import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter
{
	private List<Map<String, Object>> comments;
	private Context context;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<Map<String, Object>> comments)
	{
		this.context = context;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return this.comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		CommentViewHolder holder = null;
		if (contentView == null)
		{
			holder = new CommentViewHolder();
			contentView = inflater.inflate(R.layout.item_comment, null);
			holder.floorView = (TextView) contentView
					.findViewById(R.id.item_comment_floor);
			holder.contentView = (TextView) contentView
					.findViewById(R.id.item_comment_comment);
			holder.timeView = (TextView) contentView
					.findViewById(R.id.item_comment_time);
			contentView.setTag(holder);
		} else
		{
			holder = (CommentViewHolder) contentView.getTag();
		}
		// The floor value is concatenated with a fixed suffix, so any object type works; comment
		// and time must be Strings, or the casts throw.
		holder.floorView.setText(this.comments.get(position).get("floor") + "楼");
		holder.contentView.setText((String) this.comments.get(position).get("comment"));		
		String date = (String) this.comments.get(position).get("time");
		// Drops the last three characters of the time string, so 10:15:30 becomes 10:15; the
		// string needs at least three characters.
		holder.timeView.setText(date.substring(0,date.length()-3));
		return contentView;
	}

	public void setComments(List<Map<String, Object>> comments)
	{
		this.comments = comments;
		// The new list replaces the old reference, and notifyDataSetChanged makes the list view
		// call getCount and getView again.
		notifyDataSetChanged();
	}

	public final class CommentViewHolder
	{
		public TextView floorView;
		public TextView contentView;
		public TextView timeView;
	}

}
