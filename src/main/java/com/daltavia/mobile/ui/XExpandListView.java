package com.daltavia.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltavia.mobile.R;

/**
 * An expandable list with a load-more footer: scrolling to its end or tapping it loads more.
 */
public class XExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private TextView footer;
	private OnLoadMoreListener loadMoreListener;
	private OnScrollListener scrollListener;
	private boolean loadMoreEnabled;
	private boolean loadingMore;

	public XExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/** Adds the footer and lets it load more. */
	public final void setPullLoadEnable() {
		if (footer == null) {
			footer = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
			addFooterView(footer);
		}
		loadMoreEnabled = true;
		stopLoadMore();
	}

	/** Adds the footer, which loads more once setLoadMoreEnabled allows. */
	public final void init() {
		setPullLoadEnable();
		loadMoreEnabled = false;
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** A load failed: a tap on the footer tries again. */
	public final void onLoadFailed() {
		loadingMore = false;
		footer.setText(R.string.list_load_failed);
	}

	public final void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public final void setFloatHeaderView(View header) {
		addHeaderView(header);
	}

	/** Scroll events go on to the listener too. */
	public final void setImageScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public final void startLoadMore() {
		loadingMore = true;
		footer.setText(R.string.list_loading);
	}

	public final void stopLoadMore() {
		loadingMore = false;
		footer.setText(R.string.list_load_more);
	}

	/** The last page is shown: the footer says so and loads no more. */
	public final void showNoMore() {
		loadMoreEnabled = false;
		loadingMore = false;
		footer.setText(R.string.list_no_more);
	}

	private void loadMore() {
		if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
