/*
 * Turns activity results from the QR screens into actions, with type choosing which. A granted
 * permission replays a click on the matching scan or album button so the flow continues as if
 * tapped again, and a denied one does nothing. A picked image Uri is decoded by
 * QrScanDecoderKt.decodeQrCode in the fragment's lifecycle scope.
 */
package com.n.d.e.fragment;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import checks.NullChecks;
import androidx.lifecycle.LifecycleOwnerKt;
import app.databinding.FgQrScanBinding;
import databinding.FgQrBinding;
import app.qr.QrScanFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The result's type depends on type. 0 and any value other than 1 receive a permission Boolean,
 * and 1 receives a picked Uri. target must be FgQrBinding for 0, QrScanFragment for 1 and
 * FgQrScanBinding otherwise.
 */
public final class ResultCallback<O> implements ActivityResultCallback<O> {
    // Selects which activity result this callback handles.
    public final int type;
    public final Object target;

    public ResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(O obj) {
        int type = this.type;
        if (type == 0) {
            FgQrBinding fragmentQrBinding = (FgQrBinding) this.target;
            Boolean granted = (Boolean) obj;
            NullChecks.checkNotNullParam(fragmentQrBinding, "$this_apply");
            NullChecks.checkExpressionValue(granted, "it");
            if (!granted.booleanValue()) {
                return;
            }
            // callOnClick runs the button's listener directly with no touch event, now with the
            // permission held.
            fragmentQrBinding.toScanQr.callOnClick();
        } else if (type == 1) {
            QrScanFragment qrScanFragment = (QrScanFragment) this.target;
            Uri uri = (Uri) obj;
            NullChecks.checkNotNullParam(qrScanFragment, "this$0");
            // A null Uri, as when no image is picked, ends here.
            if (uri == null) {
                return;
            }
            Context context = qrScanFragment.getContext();
            // getContext is null once the fragment is detached, and decoding is then skipped.
            if (context != null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(qrScanFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> QrScanDecoderKt.decodeQrCode(qrScanFragment, context, uri, continuation));
            }
        } else {
            FgQrScanBinding qrScanBinding = (FgQrScanBinding) this.target;
            Boolean granted = (Boolean) obj;
            NullChecks.checkNotNullParam(qrScanBinding, "$this_apply");
            NullChecks.checkExpressionValue(granted, "it");
            if (!granted.booleanValue()) {
                return;
            }
            ((ImageView) qrScanBinding.tvAlbum).callOnClick();
        }
    }
}
