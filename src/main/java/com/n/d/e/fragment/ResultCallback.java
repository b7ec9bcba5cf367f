package com.n.d.e.fragment;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import checks.NullChecks;
import app.config.CoroutineHelper;
import databinding.FragmentQrBinding;
import databinding.QrScanBinding;
import app.qr.QrScanFragment;
import scopes.LifecycleScopes;

/**
 * The result's type depends on type. 0 and any value other than 1 receive a permission Boolean,
 * and 1 receives a picked Uri. target must be FragmentQrBinding for 0, QrScanFragment for 1 and
 * QrScanBinding otherwise.
 */
public final class ResultCallback implements ActivityResultCallback {
    // Selects which activity result this callback handles.
    public final int type;
    public final Object target;

    public ResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int type = this.type;
        if (type == 0) {
            FragmentQrBinding fragmentQrBinding = (FragmentQrBinding) this.target;
            Boolean granted = (Boolean) obj;
            int defaultIndex = FragmentQr.DEFAULT_INDEX;
            NullChecks.checkNotNullParam(fragmentQrBinding, "$this_apply");
            NullChecks.checkExpressionValue(granted, "it");
            // A granted permission replays the scan button click, so the action continues without
            // another tap. A denial does nothing.
            if (!granted.booleanValue()) {
                return;
            }
            fragmentQrBinding.scanButton.callOnClick();
        } else if (type == 1) {
            QrScanFragment qrScanFragment = (QrScanFragment) this.target;
            Uri uri = (Uri) obj;
            int defaultMode = QrScanFragment.defaultMode;
            NullChecks.checkNotNullParam(qrScanFragment, "this$0");
            // A null Uri, as when nothing was picked, is ignored.
            if (uri == null) {
                return;
            }
            Context context = qrScanFragment.getContext();
            // Decoding starts only while the fragment still has a context.
            if (context != null) {
                CoroutineHelper.launch$default(LifecycleScopes.lifecycleScope(qrScanFragment), null, null, new FragmentQrScan$createQRCodeByBitmap$1$1(context, uri, qrScanFragment, null), 3, null);
            }
        } else {
            QrScanBinding qrScanBinding = (QrScanBinding) this.target;
            Boolean granted = (Boolean) obj;
            int defaultMode = QrScanFragment.defaultMode;
            NullChecks.checkNotNullParam(qrScanBinding, "$this_apply");
            NullChecks.checkExpressionValue(granted, "it");
            // A granted permission replays the gallery button click. A denial does nothing.
            if (!granted.booleanValue()) {
                return;
            }
            ((ImageView) qrScanBinding.galleryButton).callOnClick();
        }
    }
}
