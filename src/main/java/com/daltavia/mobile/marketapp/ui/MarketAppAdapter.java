/*
 * Binds AppInfo items to rows of app_list_item, each showing the name, then the version name with
 * the formatted size. init must be called before the first row is drawn, and release stops the
 * adapter from refreshing itself on changes.
 */
package com.daltavia.mobile.marketapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.utils.FileSizeUtils;

import java.util.List;

/**
 * The market's apps: each row its name, version and size.
 */
final class MarketAppAdapter extends ArrayAdapter<IMagicboxModule.AppInfo>
{
    /**
     * Null until init is called.
     */
    private LayoutInflater inflater;

    MarketAppAdapter(Context context, List<IMagicboxModule.AppInfo> apps, ListView listView)
    {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, apps);
    }

    final void init()
    {
        inflater = LayoutInflater.from(getContext());
    }

    final void release()
    {
        // From now on, add, remove and clear calls no longer call notifyDataSetChanged by
        // themselves.
        setNotifyOnChange(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; only a new row is inflated.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);
        }
        IMagicboxModule.AppInfo app = getItem(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.name);
        ((TextView) convertView.findViewById(R.id.app_info)).setText(app.versionName + "  " + FileSizeUtils.format(app.size));
        return convertView;
    }
}
