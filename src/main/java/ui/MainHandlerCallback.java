/*
 * Records the rara_main event on the first message a Handler delivers, using the activity's
 * appStarted flag to skip later ones.
 */
package ui;

import android.os.Handler;
import android.os.Message;

import com.a.ana.PtnEventTrack;
import com.test.fengchinetad.MainActivity;

public final class MainHandlerCallback implements Handler.Callback {
    public final MainActivity activity;
    @Override
    public final boolean handleMessage(Message msg) {
        MainActivity mainActivity = activity;
        // Track the main event only once
        if (!mainActivity.appStarted) {
            mainActivity.appStarted = true;
            PtnEventTrack.INSTANCE.trackEvent(mainActivity, "rara_main", null);
        }
        // Returning false lets the Handler still run its own handleMessage.
        return false;
    }

    public MainHandlerCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
