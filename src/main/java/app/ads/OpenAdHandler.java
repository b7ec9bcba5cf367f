/*
 * Treats any message delivered to it as a timeout for a PtnAdmobOpenAdManager. It clears the
 * manager's showWhenLoaded flag and calls onTimeout on the manager's callback, if one is set.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

import com.a.ad.admob.PtnAdmobOpenAdManager;

import callbacks.OpenAdCallback;

public final class OpenAdHandler implements Handler.Callback {

    public final PtnAdmobOpenAdManager manager;

    public OpenAdHandler(PtnAdmobOpenAdManager ptnAdmobOpenAdManager) {
        this.manager = ptnAdmobOpenAdManager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        PtnAdmobOpenAdManager ptnAdmobOpenAdManager = this.manager;
        ptnAdmobOpenAdManager.showWhenLoaded = false;
        OpenAdCallback callback = ptnAdmobOpenAdManager.callback;
        if (callback != null) {
            callback.onTimeout();
        }
        // Returning false lets the Handler go on to run its own handleMessage for this message.
        return false;
    }
}
