package com.daltavia.mobile.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mobile.R;

/**
 * A list whose refresh header asks its listener to refresh; it shows an expandable adapter's
 * groups as its rows.
 */
public class XListView extends ListView {
	public interface XListViewListener {
		void onRefresh();
	}

	private XListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void initHeader() {
		TextView header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null);
		header.setText(R.string.list_refresh);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		addHeaderView(header);
	}

	/** Room at the end, so the last row is not under what follows the list. */
	public final void initFooter() {
		addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null), null, false);
	}

	/** Shows the adapter's groups as the rows. */
	public final void setAdapter(final ExpandableListAdapter adapter) {
		setAdapter(new BaseAdapter() {
			{
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public int getCount() {
				return adapter.getGroupCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getGroup(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getGroupId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return adapter.getGroupView(position, false, convertView, parent);
			}
		});
	}

	public final void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}
}
