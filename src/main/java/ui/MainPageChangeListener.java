/*
 * Keeps the main tab bar in step with the ViewPager2 by selecting the tab whose index matches each
 * newly selected page.
 */
package ui;

import androidx.viewpager2.widget.ViewPager2;

import com.test.fengchinetad.MainActivity;

public final class MainPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        this.activity.getBinding().mainTab.selectItem(index);
    }

    public MainPageChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
