// Stand-in for ics-openvpn's AIDL interface de.blinkt.openvpn.core.IOpenVPNServiceInternal (the
// OpenVPN engine's control binder), which is not served by any registry and which Maven can't
// generate from AIDL. Only the in-process form is needed.
package com.library.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            if (binder instanceof IOpenVPNServiceInternal) return (IOpenVPNServiceInternal) binder;
            return null;
        }
    }
}
