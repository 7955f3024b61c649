/*
 * A ListView that asks for more rows when the user stops scrolling at its end. It listens to its
 * own scrolling: onScroll records how far down the visible window reaches. When scrolling settles
 * with the last item on screen, onScrollStateChanged shows the footer's loading area and calls the
 * listener. isLoading blocks further requests until the caller invokes resetLoading after adding
 * the new rows.
 */
package com.obtavex.australianheadlines.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obtavex.australianheadlines.R;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    View footerView;
    int totalItemCount;
    int lastVisibleItem;
    boolean isLoading;
    LoadMoreListener loadMoreListener;

    public LoadListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        // The footer is added in every constructor, before any adapter can be set, and only its
        // load_layout child is ever shown or hidden.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
        footerView.findViewById(R.id.load_layout).setVisibility(View.GONE);
        this.addFooterView(footerView);
        this.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position: first 10 with 5 visible gives 15, which
        // equals a total of 15 only when the final row is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItemCount == lastVisibleItem
                && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                footerView.findViewById(R.id.load_layout)
                        .setVisibility(View.VISIBLE);
                // setInterface must have been called before this point, or this call throws
                // NullPointerException.
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void resetLoading() {
        // The caller must call this once new rows have arrived or the request has failed; until
        // then, reaching the end again does not fire another load.
        isLoading = false;
        footerView.findViewById(R.id.load_layout)
                .setVisibility(View.GONE);
    }

    public void setInterface(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
