/*
 * Shows the optimize home screen: a scan score with a subtitle, a progress bar, a wave button that
 * overlaps the bottom edge of the top area, and a list of four check rows. onCreateView sizes the
 * top area and the button, registers listeners with the event module and the shared AllOptimizer,
 * starts the scan and shows the current score, note and progress. ItemAdapter fills each row by
 * querying the optimizers from OptimizeManager, and updateItem redraws a single row that is on
 * screen. updateScore and updateOptimizeButton change the button only once the scan has finished,
 * and onDestroy removes both registered listeners.
 */
package com.daltavia.mobile.optimize.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.EventModule;
import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.DeepCleanOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.OptimizeTaskType;
import com.daltavia.mobile.optimize.R;
import com.daltavia.mobile.optimize.TempFileOptimizer;
import com.daltavia.mobile.optimize.ui.view.CircuitView;
import com.daltavia.mobile.optimize.ui.view.ScanScoreAnimView;
import com.daltavia.mobile.optimize.ui.view.StarView;
import com.daltavia.mobile.optimize.ui.view.WaveButton;
import com.daltavia.mobile.ui.ScreenUtils;
import com.daltavia.utils.FileSizeUtils;
import com.daltavia.utils.Logger;
import com.transition.compat.TransitionLauncher;
import com.transition.compat.TransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 极速优化首页
 *
 */
@SuppressLint("NewApi")
public class OptimizeIndexFragment extends Fragment {
    /**
     * Log tag for every message written by the fragment and by its adapter.
     */
    static final String TAG = OptimizeIndexFragment.class.getSimpleName();

    /**
     * Created in onCreateView; updateItem on it redraws one row without refreshing the whole list.
     */
    ItemAdapter adapter;
    /**
     * Kept from onCreateView because ItemAdapter.getView inflates rows with it, so rows can only
     * be built after onCreateView has run.
     */
    private LayoutInflater inflater;
    /**
     * True between onPause and onResume; set only by those two callbacks.
     */
    boolean paused;

    ListView listView;
    WaveButton waveButton;
    ScanScoreAnimView scanScoreView;
    ProgressBar progressBar;
    /**
     * Loaded once in onCreateView and put in front of the optimizer's scan note while the scan is
     * still running.
     */
    String scanPrefix;
    ImageView imageView;
    private StarView starView;
    private CircuitView circuitView;
        
    /**
     * All four listeners are built with this fragment when it is constructed. The module and
     * optimize listeners are added in onCreateView and removed in onDestroy. The click listener
     * goes on the wave button and the item listener on the list.
     */
    private EventModule.Listener moduleListener = new IndexModuleListener(this);
    private View.OnClickListener clickListener = new IndexClickListener(this);
    private AllOptimizer.Listener optimizeListener = new IndexOptimizeListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new IndexItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "onCreateView");
        this.inflater = inflater;
        
        View root = inflater.inflate(R.layout.optimize_index_fragment, null);
    
        RelativeLayout mainLayout = (RelativeLayout) root.findViewById(R.id.top_layout);
        int optimize_button_radius = getActivity().getResources().getDimensionPixelSize(R.dimen.optimize_button_radius);
        // Top area height is a scaled 840 plus the button radius. For example, if scale returns
        // 700 and the radius is 50 pixels, the layout is 750 pixels tall, and the button placement
        // below builds on this value.
        int height = ScreenUtils.scale(getActivity(), 840);
        height += optimize_button_radius;
        
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.height = height;
        Logger.log(TAG, "height:" + height);
        mainLayout.setLayoutParams(layoutParams);
        
        scanScoreView = (ScanScoreAnimView) root.findViewById(R.id.scan_score_view);
        imageView = (ImageView) root.findViewById(R.id.score_image);
        starView = (StarView) root.findViewById(R.id.star_view);
        circuitView = (CircuitView) root.findViewById(R.id.circuit_view);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        waveButton = (WaveButton) root.findViewById(R.id.wave_button);
        waveButton.setOnClickListener(clickListener);
        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        scanPrefix = getString(R.string.scan_prefix);

        // The button is a square with a scaled side of 390. topMargin puts its centre on the
        // bottom edge of the top area, and leftMargin makes it flush with the right edge of the
        // screen. With height 750, a side of 300 and a screen 1080 wide, topMargin is 600 and
        // leftMargin is 780.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(waveButton.getLayoutParams());
        lp.height = ScreenUtils.scale(getActivity(), 390);
        lp.width = ScreenUtils.scale(getActivity(), 390);
        lp.topMargin = height - ScreenUtils.scale(getActivity(), 390) / 2;
        lp.leftMargin = getActivity().getResources().getDisplayMetrics().widthPixels - ScreenUtils.scale(getActivity(), 390);
        waveButton.setLayoutParams(lp);
        
        // Both listeners are added before startScan, so events from the scan it starts can reach
        // them.
        ModuleManager.getInstance().getModule(EventModule.class).addListener(moduleListener);
        
        AllOptimizer allOptimizer = OptimizeManager.getInstance().getAllOptimizer();
        allOptimizer.addListener(optimizeListener);
        allOptimizer.startScan();
        // Shows the current score right away with false for isCircuitNeedShow. While scanning, the
        // subtitle changes only when the scan note is non-empty; otherwise the layout's text
        // stays. After the scan, the subtitle shows the score note.
        updateScore(AllOptimizer.getScore(), false);
        int percent = allOptimizer.getProgress();
        if (!allOptimizer.isScanFinished()) {
            String note = allOptimizer.getScanNote();
            if(!TextUtils.isEmpty(note)){
            	scanScoreView.setSubtitle(scanPrefix + note);
            }
        } else {
            scanScoreView.setSubtitle(getScoreNote());
        }
        progressBar.setProgress(percent);

        return root;
    }
    
    /**
     * One row per constant, holding its icon, title and OK text resources. ok and showTitle are
     * mutable fields on enum constants, so their values are shared by every adapter and fragment
     * instance and outlive any one of them.
     */
    public enum Item {
        CLEAN(R.drawable.ic_clean, R.string.clean_title, R.string.clean_ok),
        SAFE(R.drawable.ic_safe, R.string.safe_title, R.string.safe_ok),
        POWER(R.drawable.ic_power, R.string.power_title, R.string.power_ok),
        TEMP(R.drawable.ic_temp, R.string.temp_title, R.string.temp_ok);

        boolean ok = true;
        boolean showTitle = true;
        int noteResultOk;
        int noteTitle;
        int iconRes;

        private Item(int iconRes, int noteTitle, int noteResultOk) {
            this.iconRes = iconRes;
            this.noteTitle = noteTitle;
            this.noteResultOk = noteResultOk;
        }
    }
    
    /**
     * Lists the four items in a fixed order (clean, safe, power, temp). getView binds a row as it
     * is shown, and updateItem rebinds a row that is already visible.
     */
    final class ItemAdapter extends BaseAdapter {
        private List<Item> itemList = new ArrayList<Item>();
        private AbsListView.LayoutParams itemLayoutParams;
        private ForegroundColorSpan normalSpan;
        private ForegroundColorSpan highlightSpan;
        private int iconSize;

        private final class ViewHolder {
            ImageView icon;
            TextView noteView;
            View divider;
            
        }

        /**
         * Reads resources and the activity through the fragment, so it must be built while the
         * fragment is attached, as it is in onCreateView.
         */
        public ItemAdapter() {
            addItem(Item.CLEAN);
            addItem(Item.SAFE);
            addItem(Item.POWER);
            addItem(Item.TEMP);
            highlightSpan = new ForegroundColorSpan(OptimizeIndexFragment.this.getResources().getColor(R.color.note_highlight));
            normalSpan = new ForegroundColorSpan(OptimizeIndexFragment.this.getResources().getColor(R.color.note_normal));
            iconSize = ScreenUtils.scale(OptimizeIndexFragment.this.getActivity(), 168);
            // Each row is as tall as the icon.
            itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, iconSize);
        }

        /**
         * Items whose ordinal is at least the current step's ordinal minus one show only their
         * title. If the step ordinal is 2, only CLEAN (ordinal 0) shows a result, and SAFE, POWER
         * and TEMP show titles. The else branch leaves ok unchanged, because bindItem recomputes
         * it anyway.
         */
        private void addItem(Item item) {
            AllOptimizer.AllOperateStep scanStep = OptimizeManager.getInstance().getAllOptimizer().getStep();
            if (item.ordinal() >= scanStep.ordinal() - 1) {
                Logger.log(OptimizeIndexFragment.TAG, "add item:" + item + " step:" + scanStep + " show title : true.");
                item.showTitle = true;
                item.ok = true;
            } else {
                item.showTitle = false;
            }
            itemList.add(item);
        }

        @Override
        public final int getCount() {
            return itemList.size();
        }

        @Override
        public final Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Redraws the row only if it is on screen. Otherwise it just logs, and getView binds the
         * item when its row appears.
         */
        public final void updateItem(Item item) {
            ViewHolder holder = findHolder(item);
            if (holder != null) {
                bindItem(item, holder);
            } else {
                Logger.log(OptimizeIndexFragment.TAG, "item no holder: " + item);
            }
        }

        /**
         * First recomputes item.ok from the matching optimizer, even when only the title will be
         * shown. Then it picks the text: the title if showTitle is set, the OK text if ok is true,
         * otherwise a detail note for that item.
         */
        private void bindItem(Item item, ViewHolder holder) {
            Logger.log(OptimizeIndexFragment.TAG, "update item : " + item);
            switch (item) {
                case CLEAN:
                    item.ok = !OptimizeManager.getInstance().getDeepCleanOptimizer().needsOptimize();
                    break;
                case SAFE:
                    item.ok = !OptimizeManager.getInstance().getSafeOptimizer().needsOptimize();
                    break;
                case POWER:
                    item.ok = OptimizeManager.getInstance().getPowerOptimizer().isOptimized();
                    break;
                case TEMP:
                    item.ok = !TempFileOptimizer.needsOptimize();
                    break;
            }
            holder.icon.setImageResource(item.iconRes);
            if (item.showTitle) {
                Logger.log(OptimizeIndexFragment.TAG, "item: " + item + " just need to show title");
                holder.noteView.setText(OptimizeIndexFragment.this.getString(item.noteTitle));
                return;
            } else if (item.ok) {
                holder.noteView.setText(colorize(OptimizeIndexFragment.this.getString(item.noteResultOk)));
                return;
            } else {
                String text = "";
                if (item == Item.CLEAN) {
                	DeepCleanOptimizer deepCleanOptimizer = OptimizeManager.getInstance().getDeepCleanOptimizer();
                    // For an OPTIMIZE task the rubbish size is passed as 0, so only the space
                    // percent and the auto-start count shape the note.
                    if(deepCleanOptimizer.getTaskType() == OptimizeTaskType.OPTIMIZE){
                    	updateNote(holder, 0, deepCleanOptimizer.getSpacePercent(), deepCleanOptimizer.getAutoStartAppCount());
                    }else{
                    	int spacePercent = deepCleanOptimizer.getSpacePercent();
                    	int autoAppCount = deepCleanOptimizer.getAutoStartAppCount();
                    	long totalSize = deepCleanOptimizer.getRubbishFileSize();
                    	Logger.log(OptimizeIndexFragment.TAG, "update clean item for scan task type: " + "percent:" + spacePercent + " needDislabeAutoAppCount:" + autoAppCount + " rubbishFileSize:" + totalSize);
                    	updateNote(holder, totalSize, spacePercent, autoAppCount);
                    }
                    return;
                } else if (item == Item.SAFE) {
                    int count = OptimizeManager.getInstance().getSafeOptimizer().getRiskCount();
                    // With no risks, SAFE is marked ok and the plain OK text is shown without
                    // colorize.
                    if (count == 0) {
                        Item.SAFE.ok = true;
                        holder.noteView.setText(R.string.safe_ok);
                        return;
                    } else {
                        text = OptimizeIndexFragment.this.getString(R.string.safe_risk_count, count);
                    }
                } else if (item == Item.TEMP) {
                    text = OptimizeIndexFragment.this.getString(R.string.temp_note);
                } else if (item == Item.POWER) {
                    if (OptimizeManager.getInstance().getPowerOptimizer().isPowerSaving()) {
                        text = OptimizeIndexFragment.this.getString(R.string.power_note_saving);
                    } else {
                        text = OptimizeIndexFragment.this.getString(R.string.power_note_normal);
                    }
                }
                holder.noteView.setText(colorize(text));
                return;
            }
        }

        /**
         * Each row carries two tags. The view_holder key holds the ViewHolder, and the plain tag
         * holds the Item so findHolder can locate the row with findViewWithTag. The icon is forced
         * to an iconSize square and centred vertically.
         */
        @Override
        @SuppressLint({"InflateParams"})
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = OptimizeIndexFragment.this.inflater.inflate(R.layout.optimize_index_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.noteView = (TextView) convertView.findViewById(R.id.item_note);
                holder.divider = convertView.findViewById(R.id.item_divider);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.icon.getLayoutParams());
                lp.width = iconSize;
                lp.height = iconSize;
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.icon.setLayoutParams(lp);
                convertView.setTag(R.id.view_holder, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.view_holder);
            }
            
            // The divider is reset to visible first, because a recycled row may have been the last
            // row, which hides it.
            holder.divider.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
            
            // The row was inflated with no parent, so it gets the list layout params here each
            // time, which sets its height to iconSize.
            convertView.setLayoutParams(itemLayoutParams);
            Item item = itemList.get(position);
            convertView.setTag(item);
            bindItem(item, holder);
            return convertView;
        }

        /**
         * Looks only among views attached to the list. A recycled row is retagged in getView, so
         * the match follows the current binding. Returns null when the item is off screen.
         */
        private ViewHolder findHolder(Item item) {
            View view = listView.findViewWithTag(item);
            if (view != null) {
                return (ViewHolder) view.getTag(R.id.view_holder);
            }
            return null;
        }

        /**
         * With a null holder, it falls back to the visible CLEAN row, and does nothing if that row
         * is off screen. The size threshold is 100 MiB (104857600 bytes). Percent 15, 3 apps and
         * 50 MB gives the auto-apps note; percent 15 with 200 MB gives the percent note. Percent 5
         * with 200 MB gives the size note; percent 5 with 50 MB gives the percent note. Percent 0
         * with 50 MB gives the size note; percent 0, size 0 and 2 apps gives the OK text.
         */
        private void updateNote(ViewHolder holder, long rubbishFileSize, int percent, int needDislabeAutoAppCount) {
            if (holder == null) {
                holder = findHolder(Item.CLEAN);
            }
            if (holder != null) {
                if (rubbishFileSize > 0 || percent > 0 || needDislabeAutoAppCount > 0) {
                    String text;
                    if(percent >= 10){
                    	if(needDislabeAutoAppCount > 0 && rubbishFileSize < 100 * 1024 * 1024){
                    		text = getString(R.string.clean_note_auto_apps, needDislabeAutoAppCount);
                    	}else{
                    		text = getString(R.string.clean_note_percent, percent);
                    	}
                    }else if (rubbishFileSize >= 100 * 1024 * 1024) {
                        text = getString(R.string.clean_note_rubbish_size, FileSizeUtils.format(rubbishFileSize));
                    } else {
                        if(percent > 0){
                        	text = getString(R.string.clean_note_percent, percent);
                        }else if(rubbishFileSize > 0){
                        	text = getString(R.string.clean_note_rubbish_size, FileSizeUtils.format(rubbishFileSize));
                        }else{
                        	text = getString(Item.CLEAN.noteResultOk);
                        }
                    }
                    holder.noteView.setText(colorize(text));
                    holder.noteView.invalidate();
                    return;
                }
                // Reached when size, percent and count are all zero or below.
                holder.noteView.setText(colorize(getString(Item.CLEAN.noteResultOk)));
                holder.noteView.invalidate();
            }
        }

        private SpannableString colorize(String text) {
            SpannableString result = new SpannableString(text);
            // The text must be at least 5 characters long: the first 4 characters are highlighted
            // and everything from index 5 on is drawn in the normal color. Index 4 gets neither
            // span. A shorter string makes setSpan throw.
            result.setSpan(highlightSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(normalSpan, 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        
        // Removes both listeners added in onCreateView. The event module listener is removed only
        // here.
        ModuleManager.getInstance().getModule(EventModule.class).removeListener(moduleListener);
        OptimizeManager.getInstance().getAllOptimizer().removeListener(optimizeListener);
    }
    
    /**
     * Detaches only the optimizer listener early; the event module listener stays until onDestroy.
     */
    public final void removeOptimizeListener() {
    	OptimizeManager.getInstance().getAllOptimizer().removeListener(optimizeListener);
    }

    /**
     * Maps the shared score to a note: 95 is high, 70 is medium and 69 is low.
     */
    final String getScoreNote() {
        int score = AllOptimizer.getScore();
        if (score >= 90) {
            return getString(R.string.score_note_high);
        }
        if (score >= 70) {
            return getString(R.string.score_note_medium);
        }
        return getString(R.string.score_note_low);
    }

    @Override
    public void onPause() {
        Logger.log(TAG, "onPause");
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onResume");
        paused = false;
        // Refreshes the button from the current static score each time the fragment resumes.
        updateOptimizeButton(AllOptimizer.getScore());
        super.onResume();
    }

    /**
     * The flag is passed to the score view. The subtitle becomes the score note only after the
     * scan finishes; during the scan it is left as it is.
     */
    final void updateScore(int newScore, boolean isCircuitNeedShow) {
        updateOptimizeButton(newScore);
        
        scanScoreView.setScore(newScore, isCircuitNeedShow);
        if (OptimizeManager.getInstance().getAllOptimizer().isScanFinished()) {
            scanScoreView.setSubtitle(getScoreNote());
        }
    }
    
    /**
     * Has no effect until the scan is finished. Then a score of exactly 100 sets the button to
     * GONE, and any other score plays the scale-up animation.
     */
    final void updateOptimizeButton(int newScore){
    	if (OptimizeManager.getInstance().getAllOptimizer().isScanFinished()) {
            if (newScore == 100) {
                Logger.log(TAG, " newScore is 100 . so hide optimize btn");
                waveButton.setVisibility(View.GONE);
            } else {
                Logger.log(TAG, " newScore is < 100 . so show scale up animation");
                waveButton.startScaleUpAnimation();
            }
        } else {
        	 Logger.log(TAG, " not scan finished. so maintain current state");
        }
    }

    // Opens the optimize screen, with a shared element transition where the platform supports it
    static void startOptimizeActivity(OptimizeIndexFragment fragment, Pair[] pairs) {
        Intent intent = new Intent(fragment.getActivity(), AllOptimizeActivity.class);
        // SINGLE_TOP reuses AllOptimizeActivity if it is already at the top of the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The pairs are the shared views passed to TransitionOptions for the scene transition.
        // Below that API level the activity starts without a transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TransitionOptions options = TransitionOptions.makeSceneTransition(fragment.getActivity(), pairs);
            Logger.log(TAG, "start optimize  activity with anim");
            TransitionLauncher.startActivity(fragment.getActivity(), intent, options.toBundle());
        } else {
            fragment.startActivity(intent);
        }
    }
    
}
