/*
 * Starts a save or share of a QR bitmap in the fragment's lifecycle scope when clicked: type 0
 * saves and any other value shares. The click returns at once and does not wait on the coroutine.
 */
package com.n.d.e.fragment;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        if (this.type != 0) {
            FragmentQrCreate fragmentQrCreate = this.fragment;
            Bitmap bitmap = this.bitmap;
            // In the lifecycle scope, the work is cancelled when the fragment's lifecycle is
            // destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragmentQrCreate), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fragmentQrCreate.trackShare(bitmap, continuation));
            return;
        }
        FragmentQrCreate fragmentQrCreate = this.fragment;
        Bitmap bitmap = this.bitmap;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragmentQrCreate), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fragmentQrCreate.trackSave(bitmap, continuation));
    }
}
