/*
 * Handles touches on the rate-us area. A touch on the left part opens an email app addressed to
 * the app's contact address, and any other touch opens the app's store page. In both cases the
 * "hh" flag is then stored, so showRatePopup stops showing the popup, and the popup is dismissed.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fastproxyvpn.speedgoodnice.R;

public final class RateUsTouchListener implements View.OnTouchListener {
    public final ViewGroup viewGroup;
    public final SharedPreferences preferences;
    public final PopupWindow popupWindow;

    public RateUsTouchListener(ViewGroup viewGroup, SharedPreferences sharedPreferences, PopupWindow popupWindow) {
        this.viewGroup = viewGroup;
        this.preferences = sharedPreferences;
        this.popupWindow = popupWindow;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ViewGroup viewGroup = this.viewGroup;
        SharedPreferences sharedPreferences = this.preferences;
        PopupWindow popupWindow = this.popupWindow;
        try {
            // The left two fifths open the mail app, the rest opens the store page
            if (motionEvent.getX() < (view.getWidth() / 5) * 2) {
                Context context = viewGroup.getContext();
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getString(R.string.app_email)});
                // The intent starts only if some activity can handle it; otherwise nothing opens,
                // but the flag is still set.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            } else {
                Context context = viewGroup.getContext();
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }
        // Runs even when the first block failed, so any touch marks the prompt as handled.
        try {
            sharedPreferences.edit().putBoolean("hh", true).apply();
            popupWindow.dismiss();
        } catch (Exception ignored) {
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
