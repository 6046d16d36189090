/*
 * Shows the market category's apps in a list. It also keeps a header count text in sync with the
 * module event source. onCreate binds the views and fills the count, then registers the data and
 * count listeners and either requests data or shows a no-network prompt. The static helpers take
 * the activity as an explicit argument and drive the screen: showApps copies the category's apps
 * into the adapter or shows an error with retry, openAppDetail opens a detail page for a clicked
 * row, and updateCount refreshes the text. onDestroy releases the adapter and unregisters both
 * listeners.
 */
package com.daltavia.mobile.marketapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.mobile.modules.ModuleEventSource;
import com.daltavia.mobile.stat.StatSdk;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.mobile.utils.ActivityUtils;
import com.daltavia.utils.NetworkUtils;

import java.util.ArrayList;

public class MarketAppManagerAc extends BaseHeaderActivity
{
    private static final String logTag = MarketAppManagerAc.class.getSimpleName();
    DaltaviaPromptsView promptsView;
    ListView listView;
    ArrayList<IMagicboxModule.AppInfo> appList = new ArrayList<IMagicboxModule.AppInfo>();
    IMagicboxModule.Category category;
    IMagicboxModule.AppInfo[] apps;

    MarketAppAdapter adapter;

    /**
     * Created with the activity and handed to the error prompt in showApps.
     */
    View.OnClickListener retryClickListener = new RetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_market_app_manager);

        titleView.setText(R.string.market_app_manager_title);
        promptsView = (DaltaviaPromptsView) findViewById(R.id.prompts_view);
        listView = (ListView) findViewById(R.id.app_list);
        // countView must be assigned before the count is rendered below, because updateCountText
        // dereferences it.
        this.countView = (TextView) findViewById(R.id.app_count_text);
        this.topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        this.updateCountText(ModuleManager.getInstance().getModule(ModuleEventSource.class).getCount());

        // The listeners are registered before loadData, so they are already attached when the
        // requested data arrives.
        ModuleManager.getInstance().getModule(IMagicboxModule.class).addListener(this.magicboxListener);
        ModuleManager.getInstance().getModule(ModuleEventSource.class).addListener(this.moduleListener);

        this.topLayout.setOnClickListener(new TopLayoutClickListener(this));
        this.bottomLayout.setOnClickListener(new BottomLayoutClickListener(this));

        if (NetworkUtils.isNetworkAvailable(this))
        {
            loadData();
        }
        else
        {
            promptsView.setVisibility(View.VISIBLE);
            promptsView.getController().showNoNetwork();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Each listener added in onCreate is removed here, so the modules no longer hold this
        // activity after it is destroyed.
        super.onDestroy();
        // adapter is only created once showApps finds a non-empty app array, so it can still be
        // null here.
        if (adapter != null)
        {
            adapter.release();
        }

        ModuleManager.getInstance().getModule(IMagicboxModule.class).removeListener(this.magicboxListener);
        ModuleManager.getInstance().getModule(ModuleEventSource.class).removeListener(this.moduleListener);
    }

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private TextView countView;

    private void updateCountText(int count)
    {
        // The resource string is used as a java.util.Formatter pattern, so it must contain a
        // placeholder matching an int, for example %d with count 5 giving the number 5 in the
        // text.
        countView.setText(String.format(this.getResources().getString(R.string.market_app_count_format), count));
    }

    /**
     * Field initializers run during construction, before onCreate, so both listeners are non-null
     * when registered and removed.
     */
    private IMagicboxModule.DataListener magicboxListener = new MagicboxDataListener(this);

    private ModuleEventSource.ModuleEventListener moduleListener = new AppCountListener(this);

    // 打开应用详情页
    static void openAppDetail(MarketAppManagerAc ac, int position)
    {
        Bundle bundle = new Bundle();
        // category and apps are only set by showApps, so this must not run before data has been
        // shown; position indexes apps directly, which matches the list because appList is filled
        // from apps in the same order, e.g. row 2 reports apps[2].id.
        bundle.putString("MAGICBOX_CATEGORY_NAME", ac.category.name);
        bundle.putInt("list_click_position", position);
        ActivityUtils.startActivity(ac, "com.daltavia.mobile.magicbox.ui.MagicBoxAppDetailAc", bundle);
        StatSdk.onEvent(ac.category.id, ac.apps[position].id);
    }

    static void updateCount(MarketAppManagerAc ac, int count)
    {
        ac.updateCountText(count);
    }

    // 数据加载完成后刷新列表，没有数据时显示重试界面
    static void showApps(MarketAppManagerAc ac)
    {
        // The prompt is hidden first, then the list or the error state is chosen from the fetched
        // category.
        ac.promptsView.setVisibility(View.GONE);
        ac.category = ModuleManager.getInstance().getModule(IMagicboxModule.class).getMarketCategory();
        ac.apps = ac.category.apps;
        // A null or empty app array takes the error branch, whose retry listener lets the user
        // request data again.
        if (ac.apps != null && ac.apps.length > 0)
        {
            // Clearing first avoids duplicate rows when data is delivered more than once; a new
            // adapter is then built over the refreshed list.
            ac.appList.clear();
            for (int i = 0; i < ac.apps.length; i++)
            {
                ac.appList.add(ac.apps[i]);
            }
            ac.adapter = new MarketAppAdapter(ac, ac.appList, ac.listView);
            ac.adapter.init();
            ac.listView.setAdapter(ac.adapter);
            ac.listView.setVisibility(View.VISIBLE);
            ac.listView.setOnItemClickListener(new AppItemClickListener(ac));
        }
        else
        {
            ac.promptsView.getController().showError(ac.retryClickListener);
        }
    }

    final void loadData()
    {
        // The request is issued before the loading prompt is shown; the result comes back through
        // magicboxListener.
        ModuleManager.getInstance().getModule(IMagicboxModule.class).requestData();
        promptsView.getController().showLoading();
        promptsView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRefresh()
    {
        // Reloading is gated by the inherited shouldRetry check on the prompt view, so a refresh
        // does nothing unless that check allows it.
        if (shouldRetry(promptsView))
        {
            loadData();
        }
    }
}
