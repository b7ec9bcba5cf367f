/*
 * Runnable that wires up MainActivity's main screen. It subscribes the activity to network events
 * and fills a ViewPager2 with the network, tool and QR fragments. It also builds the bottom tab
 * bar view by view. Swiping is off, so pages change through code such as the tab click listener.
 * It touches views, so it must run on the main thread.
 */
package com.test.fengchinetad;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.fastproxyvpn.speedgoodnice.R;
import com.n.d.e.fragment.FragmentMain;
import com.n.d.e.fragment.FragmentQr;
import com.n.d.e.fragment.FragmentTool;
import com.n.d.e.view.ViewMainTab;
import com.test.fc_net.PtnNetEventLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import ui.AppFragmentAdapter;
import ui.MainPageChangeListener;

public final class SetupTabsRunnable implements Runnable {
	public final MainActivity mainActivity;
	
	public SetupTabsRunnable(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		// observeForever keeps the subscription regardless of lifecycle, until it is removed
		// elsewhere.
		PtnNetEventLiveData.INSTANCE.observeForever(mainActivity);
		ArrayList<AppFFragment> fragmentList = new ArrayList<>();
		fragmentList.clear();
		fragmentList.add(new FragmentMain());
		fragmentList.add(new FragmentTool());
		fragmentList.add(new FragmentQr());
		// With state saving off, the pager does not restore its own saved state when recreated;
		// the setCurrentItem call at the end decides the first page.
		mainActivity.getBinding().viewPager.setSaveEnabled(false);
		ViewPager2 viewPager2 = mainActivity.getBinding().viewPager;
		FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
		viewPager2.setAdapter(new AppFragmentAdapter(fragmentList, fragmentManager, mainActivity.getLifecycle()));
		// A limit of 3, the list size, keeps every page alive, so switching tabs does not rebuild
		// fragments.
		mainActivity.getBinding().viewPager.setOffscreenPageLimit(fragmentList.size());
		mainActivity.getBinding().viewPager.registerOnPageChangeCallback(new MainPageChangeListener(mainActivity));
		mainActivity.getBinding().viewPager.setUserInputEnabled(false);
		mainActivity.getBinding().mainTab.setItemClickListener(new TabItemClickListener(mainActivity));
		int normalColor = ContextCompat.getColor(mainActivity, R.color.tab_normal_color);
		int selectColor = ContextCompat.getColor(mainActivity, R.color.tab_select_color);
		ViewMainTab viewMainTab = mainActivity.getBinding().mainTab;
		// Items follow the same order as fragmentList, so tab index i sits above page i.
		ViewMainTab.TabItem[] tabItems = {new ViewMainTab.TabItem("Network", normalColor, selectColor, Integer.valueOf(R.drawable.tab_net_p), Integer.valueOf(R.drawable.tab_net_n)), new ViewMainTab.TabItem("Tool", normalColor, selectColor, Integer.valueOf(R.drawable.tab_tool_p), Integer.valueOf(R.drawable.tab_tool_n)), new ViewMainTab.TabItem("QR", normalColor, selectColor, Integer.valueOf(R.drawable.tab_qr_p), Integer.valueOf(R.drawable.tab_qr_n))};
		Objects.requireNonNull(viewMainTab);
		// Resets the views, the chosen index and the items, so running this again rebuilds the bar
		// instead of appending to it.
		viewMainTab.removeAllViews();
		viewMainTab.lastChooseItemIndex = 0;
		viewMainTab.itemList.clear();
		CollectionsKt.addAll(viewMainTab.itemList, tabItems);
		Iterator<IndexedValue<ViewMainTab.TabItem>> it = ArraysKt.withIndex(tabItems).iterator();
		while (it.hasNext()) {
			IndexedValue<ViewMainTab.TabItem> next = it.next();
			ViewMainTab.TabItem tabItem = next.getValue();
			LinearLayout linearLayout = new LinearLayout(viewMainTab.getContext());
			// Width 0 with weight 1 gives each of the three tabs an equal share of the bar.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);
			// The index tag is the per-tab data on the view handed to the shared onItemClick.
			linearLayout.setTag(Integer.valueOf(next.getIndex()));
			linearLayout.setOnClickListener(viewMainTab::onItemClick);
			ImageView imageView = new ImageView(viewMainTab.getContext());
			// The icon size and the gap below the icon are in dp, and dpToPx converts them to
			// pixels.
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(viewMainTab.dpToPx(viewMainTab.itemImageWidth), viewMainTab.dpToPx(viewMainTab.itemImageHeight));
			imageView.setLayoutParams(imageParams);
			// The margin is set after setLayoutParams, but on the same params object, so it still
			// applies.
			imageParams.setMargins(0, 0, 0, viewMainTab.dpToPx(viewMainTab.itemTextAndImageMargin));
			Integer num;
			// the first tab starts out selected
			if (next.getIndex() == 0) {
				num = tabItem.selectedIcon;
				if (num != null) {
					imageView.setImageResource(num.intValue());
				}
			} else {
				num = tabItem.normalIcon;
				if (num != null) {
					imageView.setImageResource(num.intValue());
				}
			}
			// The iv and tv tags mark the icon and the label so they can be found by tag inside
			// each tab.
			imageView.setTag("iv");
			linearLayout.addView(imageView);
			TextView textView = new TextView(viewMainTab.getContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setTextSize(viewMainTab.itemTextSize);
			textView.setText(tabItem.title);
			textView.setTag("tv");
			textView.setTextColor(next.getIndex() == 0 ? tabItem.selectedTextColor : tabItem.normalTextColor);
			linearLayout.addView(textView);
			viewMainTab.addView(linearLayout);
		}
		try {
			// Opens on page 1, FragmentTool, with no scroll animation; any exception is swallowed,
			// so setup still completes.
			mainActivity.getBinding().viewPager.setCurrentItem(1, false);
		} catch (Exception ignored) {
		}
	}
}
