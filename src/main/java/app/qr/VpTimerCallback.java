/*
 * Updates the main screen's connected-time label once per second. Each message measures the time
 * since the "vp_connected_time" value in the fragment's prefs, formats it as hh:mm:ss and writes
 * it to vpConnectedTimeTv. It then reschedules message 0 on fragment.handler one second later,
 * unless the fragment is detached.
 */
package app.qr;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.n.d.e.fragment.FragmentMain;

import com.fastproxyvpn.speedgoodnice.databinding.FgMainBinding;
import checks.NullChecks;

public final class VpTimerCallback implements Handler.Callback {

    public final FragmentMain fragment;
    public final FgMainBinding binding;

    public boolean handleMessage(Message it) {
        FragmentMain fragment = this.fragment;
        FgMainBinding binding = this.binding;
        NullChecks.checkNotNullParameter(fragment, "this$0");
        NullChecks.checkNotNullParameter(binding, "$this_apply");
        NullChecks.checkNotNullParameter(it, "it");
        // Shows the time since the VPN connected as hh:mm:ss.
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The stored value is compared with an elapsedRealtime reading; when the key is absent
            // the default is the current time, which gives 00:00:00.
            long elapsed = elapsedRealtime - fragment.getPrefs().getLong("vp_connected_time", elapsedRealtime);
            long hourMillis = (long) 3600000;
            long hours = elapsed / hourMillis;
            String secondsText = "00";
            // Each field is zero-padded to two digits and 0 becomes "00"; 100 hours or more print
            // in full.
            String hoursText = NullChecks.stringPlus("", hours > 0 ? hours < 10 ? NullChecks.stringPlus("0", Long.valueOf(hours)) : String.valueOf(hours) : secondsText);
            elapsed -= hourMillis * hours;
            String withHours = NullChecks.stringPlus(hoursText, ":");
            long minutes = elapsed / ((long) 60000);
            String withMinutes = NullChecks.stringPlus(NullChecks.stringPlus(withHours, minutes > 0 ? minutes < 10 ? NullChecks.stringPlus("0", Long.valueOf(minutes)) : String.valueOf(minutes) : secondsText), ":");
            // Example: elapsed 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and
            // seconds (125,000 - 120,000) / 1000 = 5, so "01:02:05". A negative elapsed gives zero
            // or negative fields, and all of them print as "00".
            long seconds = (elapsed - (minutes * ((long) 60000))) / ((long) 1000);
            if (seconds > 0) {
                if (seconds < 10) {
                    secondsText = NullChecks.stringPlus("0", Long.valueOf(seconds));
                } else {
                    secondsText = String.valueOf(seconds);
                }
            }
            binding.vpConnectedTimeTv.setText(NullChecks.stringPlus(withMinutes, secondsText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the fragment is detached no new message is posted, so the updates stop.
        if (!fragment.isDetached()) {
            Handler handler = fragment.handler;
            NullChecks.checkNotNull(handler);
            // Removing any pending message 0 first keeps at most one tick queued, even if this
            // method runs from more than one route.
            handler.removeMessages(0);
            Handler sameHandler = fragment.handler;
            NullChecks.checkNotNull(sameHandler);
            sameHandler.sendEmptyMessageDelayed(0, 1000);
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }

    public VpTimerCallback(FragmentMain fragmentMain, FgMainBinding fragmentMainBinding) {
        this.fragment = fragmentMain;
        this.binding = fragmentMainBinding;
    }
}
