/*
 * Helpers for the speed and promotion screens. They pick a flag drawable by country key, show a
 * rate-us popup at intervals, fade views in, and produce speed readings for the progress
 * animation. The download and upload readings use static state shared by every caller: each call
 * measures against the previous call's byte total and time, then stores its own. The highest
 * readings so far are kept for AnimationUpdateListener's final frame.
 */
package app.promo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import databinding.ToolRatePopupBinding;

import kotlin.collections.IndexedValue;

import com.fastproxyvpn.speedgoodnice.R;

import java.util.Iterator;
import java.util.List;

import app.dispatch.ViewShowRunnable;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

public final class SpeedHelper {
    public static ValueAnimator animator = null;
    public static final SpeedHelper INSTANCE = new SpeedHelper();
    /**
     * Totals and times from the previous speed call, in KB and milliseconds. Each call measures
     * the difference from these values.
     */
    public static long lastDownloadBytes;
    public static long lastDownloadTime;
    /**
     * Highest reading returned so far. It is only ever raised, never reset here.
     */
    public static int maxDownloadSpeed;
    public static long lastUploadBytes;
    public static long lastUploadTime;
    public static int maxUploadSpeed;

    public static final int getFlagResource(String str) {
        if (str != null) {
            // The switch on hashCode only narrows the choice; the equals check in each case
            // confirms the exact key, both two-letter and full names.
            switch (str.hashCode()) {
                case 3201:
                    if (str.equals("de")) {
                        return R.drawable.denmark;
                    }
                    break;
                case 3276:
                    if (str.equals("fr")) {
                        return R.drawable.france;
                    }
                    break;
                case 3294:
                    if (str.equals("ge")) {
                        return R.drawable.germany;
                    }
                    break;
                case 3398:
                    if (str.equals("jp")) {
                        return R.drawable.japan;
                    }
                    break;
                case 3431:
                    if (str.equals("kr")) {
                        return R.drawable.korea;
                    }
                    break;
                case 3651:
                    if (str.equals("ru")) {
                        return R.drawable.russia;
                    }
                    break;
                case 3668:
                    if (str.equals("sg")) {
                        return R.drawable.singapore;
                    }
                    break;
                case 3700:
                    if (str.equals("th")) {
                        return R.drawable.thailand;
                    }
                    break;
                case 3734:
                    if (str.equals("uk")) {
                        return R.drawable.uk;
                    }
                    break;
                case 3742:
                    if (str.equals("us")) {
                        return R.drawable.usa;
                    }
                    break;
                case 1552530522:
                    if (str.equals("denmark")) {
                        return R.drawable.denmark;
                    }
                    break;
                case -1266513893:
                    if (str.equals("france")) {
                        return R.drawable.france;
                    }
                    break;
                case -1504353500:
                    if (str.equals("singapore")) {
                        return R.drawable.singapore;
                    }
                    break;
                case -919652293:
                    if (str.equals("russia")) {
                        return R.drawable.russia;
                    }
                    break;
                case -76231757:
                    if (str.equals("germany")) {
                        return R.drawable.germany;
                    }
                    break;
                case 100893702:
                    if (str.equals("japan")) {
                        return R.drawable.japan;
                    }
                    break;
                case 102236330:
                    if (str.equals("korea")) {
                        return R.drawable.korea;
                    }
                    break;
                case 990949767:
                    if (str.equals("thailand")) {
                        return R.drawable.thailand;
                    }
                    break;
            }
        }
        // Null, unknown keys, and hash matches that fail the equals check all fall back to this
        // drawable.
        return R.drawable.usa;
    }

    // Shows the rate popup on every fourth call until the user has acted on it
    @SuppressLint("ClickableViewAccessibility")
    public static final PopupWindow showRatePopup(ViewGroup viewGroup) {
        try {
            SharedPreferences sharedPreferences = viewGroup.getContext().getSharedPreferences("rate_us", Context.MODE_PRIVATE);
            // Once "hh" has been stored by a touch on the rate area, the popup is never shown
            // again.
            if (sharedPreferences.getBoolean("hh", false)) {
                return null;
            }
            // The counter "s" goes 0→1, 1→2 and 2→3 on calls that show nothing. A call that finds
            // 3 resets it to 0 and shows the popup.
            int i = sharedPreferences.getInt("s", 0);
            if (i < 3) {
                sharedPreferences.edit().putInt("s", i + 1).apply();
                return null;
            }
            sharedPreferences.edit().putInt("s", 0).apply();
            ToolRatePopupBinding binding = ToolRatePopupBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
            // The popup covers the whole window.
            PopupWindow popupWindow = new PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            (binding.root).setOnClickListener(NoOpClickListener.INSTANCE);
            // A focusable popup takes input focus away from the window underneath.
            popupWindow.setFocusable(true);
            binding.rateClose.setOnClickListener(new DismissOnClick(popupWindow));
            // Touches on the rate area pick mail or the store, store the "hh" flag and dismiss the
            // popup.
            binding.rateLayout.setOnTouchListener(new RateUsTouchListener(viewGroup, sharedPreferences, popupWindow));
            popupWindow.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
            return popupWindow;
        } catch (Exception ignored) {
            return null;
        }
    }

    /** animateIn with the defaults: 500 ms delay, 1000 ms duration, 30 dp offset. */
    public static void animateIn(List<? extends View> list) {
        // Mask 14 is 2 | 4 | 8, so each branch below replaces the passed 0 values with its
        // default.
        animateInWithDefaults(INSTANCE, list, 0, 0, 0f, 14);
    }

    public static void animateInWithDefaults(SpeedHelper speedHelper, List list, long startDelay, long duration, float offsetDp, int mask) {
        // Each mask bit, when set, replaces one argument with its default, whatever value the
        // caller passed.
        if ((mask & 2) != 0) {
            startDelay = 500;
        }
        if ((mask & 4) != 0) {
            duration = 1000;
        }
        int offsetMask = mask & 8;
        try {
            if (offsetMask != 0) {
                offsetDp = 30.0f;
            }
            // Each view is made invisible and lowered by the offset converted from dp to pixels,
            // rounding to the nearest pixel. For example, 30 dp at density 3.0 gives (int)(90 +
            // 0.5) = 90 px. The view is then posted to show after index + startDelay milliseconds,
            // such as 502 ms for the third view.
            if (!list.isEmpty()) {
                Iterator it = CollectionsKt.withIndex(list).iterator();
                while (it.hasNext()) {
                    IndexedValue next = (IndexedValue) it.next();
                    View view = (View) next.getValue();
                    view.setAlpha(0.0f);
                    Context context = view.getContext();
                    view.setTranslationY((int) ((offsetDp * context.getResources().getDisplayMetrics().density) + 0.5f));
                    // Each view starts after the previous one, staggered by its index
                    view.postDelayed(new ViewShowRunnable(view, duration), next.getIndex() + startDelay);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Real received throughput in KB/s plus a random amount
    public static final int getDownloadSpeed(Context context) {
        long totalKb;
        // If per-app traffic stats are unsupported, the total is taken as 0; otherwise the
        // device-wide received bytes are converted to whole KB.
        if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            totalKb = 0;
        } else {
            totalKb = TrafficStats.getTotalRxBytes() / 1024;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // For example, 10,000 KB previously and 10,500 KB now, 250 ms later, gives 500 × 1000 /
        // 250 = 2000 KB/s.
        long kbPerSecond = (totalKb - lastDownloadBytes) * 1000L / (currentTimeMillis - lastDownloadTime);
        // The baseline is replaced after the measurement, so the next call measures only the
        // traffic since this one.
        lastDownloadTime = currentTimeMillis;
        lastDownloadBytes = totalKb;
        // Random.nextInt(500, 1000) adds 500 to 999. With 2000 KB/s, the result lies between 2500
        // and 2999.
        int speed = Random.Default.nextInt(500, 1000) + (int) kbPerSecond;
        if (speed > maxDownloadSpeed) {
            maxDownloadSpeed = speed;
        }
        return speed;
    }

    // Real sent throughput in KB/s plus a random amount
    public static final int getUploadSpeed(Context context) {
        long totalKb;
        // Uses the same per-app support check as the download reading, but totals the device-wide
        // sent bytes in whole KB.
        if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            totalKb = 0;
        } else {
            totalKb = TrafficStats.getTotalTxBytes() / 1024;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Measured from the previous upload call's KB total and time, which are then replaced by
        // this call's values.
        long kbPerSecond = (totalKb - lastUploadBytes) * 1000L / (currentTimeMillis - lastUploadTime);
        lastUploadBytes = totalKb;
        lastUploadTime = currentTimeMillis;
        // Random.nextInt(300, 800) adds 300 to 799 to the measured rate, and a new highest value
        // is stored as the upload peak.
        int speed = Random.Default.nextInt(300, 800) + (int) kbPerSecond;
        if (speed > maxUploadSpeed) {
            maxUploadSpeed = speed;
        }
        return speed;
    }
}
