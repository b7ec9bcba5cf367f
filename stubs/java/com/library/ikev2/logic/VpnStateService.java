// Stand-in for strongSwan's org.strongswan.android.logic.VpnStateService (the IKEv2 engine's state
// holder), which is not served by any registry. It keeps the engine state and error, tells its
// listeners about changes, and hands a connect request to the CharonVpnService stand-in.
package com.library.ikev2.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService extends Service {
    public static volatile boolean stopRequested;
    /** The running instance, which CharonVpnService reports to. */
    static volatile VpnStateService current;

    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile State state = State.DISABLED;
    private volatile ErrorState errorState = ErrorState.NO_ERROR;

    public enum State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    public enum ErrorState {
        NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR,
        PASSWORD_MISSING, CERTIFICATE_UNAVAILABLE
    }

    public interface StateListener {
        void refreshState();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    @Override
    public void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void setError(ErrorState error) {
        if (errorState != error) {
            errorState = error;
            notifyListeners();
        }
    }

    void setState(State newState) {
        if (state != newState) {
            state = newState;
            notifyListeners();
        }
    }

    /** Starts the engine with the profile info (username, password, PROFILE_NAME). */
    public void connect(Bundle profileInfo, boolean fromScratch) {
        errorState = ErrorState.NO_ERROR;
        Intent intent = new Intent(this, CharonVpnService.class);
        if (profileInfo != null) intent.putExtras(profileInfo);
        startService(intent);
    }

    private void notifyListeners() {
        handler.post(() -> {
            for (StateListener listener : listeners) listener.refreshState();
        });
    }
}
