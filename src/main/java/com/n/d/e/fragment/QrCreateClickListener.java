package com.n.d.e.fragment;

import android.graphics.Bitmap;
import android.view.View;

import app.config.CoroutineHelper;
import scopes.LifecycleScopes;

/**
 * Both actions launch on the fragment's lifecycle scope with the same fragment and bitmap, so the
 * work is tied to that lifecycle.
 */
public final class QrCreateClickListener implements View.OnClickListener {
    // Selects which of the two QR actions this listener starts.
    public final int type;
    public final FragmentQrCreate fragment;
    public final Bitmap bitmap;

    public QrCreateClickListener(FragmentQrCreate fragmentQrCreate, Bitmap bitmap, int type) {
        this.type = type;
        this.fragment = fragmentQrCreate;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        // Every type other than 0 takes this branch, not only 1.
        if (this.type != 0) {
            FragmentQrCreate fragmentQrCreate = this.fragment;
            Bitmap bitmap = this.bitmap;
            CoroutineHelper.launch$default(LifecycleScopes.lifecycleScope(fragmentQrCreate), null, null, new FragmentQrCreate$onViewCreated$1$2$2$1(fragmentQrCreate, bitmap, null), 3, null);
            return;
        }
        FragmentQrCreate fragmentQrCreate = this.fragment;
        Bitmap bitmap = this.bitmap;
        CoroutineHelper.launch$default(LifecycleScopes.lifecycleScope(fragmentQrCreate), null, null, new FragmentQrCreate$onViewCreated$1$2$1$1(fragmentQrCreate, bitmap, null), 3, null);
    }
}
