/*
 * Returns the screen width in pixels. On the first call it checks once whether the real display is
 * tall, meaning a long-to-short side ratio of at least 1.97. Ordinary screens get the
 * display-metrics width. Tall screens get the real display width, read once per orientation group
 * and cached in static fields shared by all callers.
 */
package app.promo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {
    public static volatile Point[] cachedSizes = new Point[2];
    public static volatile boolean initialized;
    public static volatile boolean isTallScreen;

    public static int getScreenWidth(Context context) {
        int i = 0;
        // The tall-screen check runs only once per process. Later calls reuse isTallScreen even if
        // the display changes.
        if (!initialized) {
            initialized = true;
            isTallScreen = false;
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                int x = point.x;
                int y = point.y;
                float shortSide;
                float longSide;
                if (x < y) {
                    shortSide = x;
                    longSide = y;
                } else {
                    longSide = x;
                    shortSide = y;
                }
                // For example, 1080×2160 gives 2.0 and counts as tall, while 1080×1920 gives about
                // 1.78 and does not.
                if (longSide / shortSide >= 1.97f) {
                    isTallScreen = true;
                }
            }
        }
        if (!isTallScreen) {
            if (context != null) {
                return context.getResources().getDisplayMetrics().widthPixels;
            }
            return 0;
        }
        // Real size is cached separately for portrait (0) and other orientations (1)
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            i = 1;
        }
        // Each orientation slot is filled on first use and never refreshed.
        if (cachedSizes[i] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return context.getResources().getDisplayMetrics().heightPixels;
            }
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            cachedSizes[i] = point;
        }
        return cachedSizes[i].x;
    }
}
