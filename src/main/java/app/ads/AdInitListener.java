/*
 * Receives the Mobile Ads SDK's initialization-complete signal for a PtnAdmobHelper and calls
 * onSuccess on every InitCallback queued on the helper. It then marks the helper initialized and
 * empties its queue. The flags change only after the loop, so a callback that reads the helper
 * still sees the flag values from before completion.
 */
package app.ads;

import java.util.Iterator;

import com.a.ad.admob.PtnAdmobHelper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import callbacks.InitCallback;

public final class AdInitListener implements OnInitializationCompleteListener {

    public final PtnAdmobHelper helper;

    public AdInitListener(PtnAdmobHelper ptnAdmobHelper) {
        this.helper = ptnAdmobHelper;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        PtnAdmobHelper ptnAdmobHelper = this.helper;
        Iterator it = ptnAdmobHelper.getInitCallbacks().iterator();
        while (it.hasNext()) {
            InitCallback initCallback = (InitCallback) it.next();
            // Each callback gets its own try block, so an exception from one is swallowed and the
            // loop goes on to the next.
            try {
                initCallback.onSuccess();
            } catch (Exception unused) {
                // a failing listener must not keep the others from being notified
            }
        }
        ptnAdmobHelper.initializing = false;
        ptnAdmobHelper.initialized = true;
        // Clearing the queue after notifying means each queued callback is told once per
        // completion.
        ptnAdmobHelper.getInitCallbacks().clear();
    }
}
