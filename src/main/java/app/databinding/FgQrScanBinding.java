/*
 * Gives the QR scan screen direct, final fields for its views: the camera PreviewView, the
 * scanner's ViewfinderView overlay, the flashlight, back and album image views, and a FrameLayout
 * for a banner.
 */
package app.databinding;

import android.widget.*;
import androidx.camera.view.PreviewView;
import com.king.zxing.ViewfinderView;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_qr_scan. */
public final class FgQrScanBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout bannerContainer;
    public final ImageView ivFlashlight;
    public final ImageView ivQrScanBack;
    public final PreviewView previewView;
    public final ImageView tvAlbum;
    public final ViewfinderView viewfinderView;

    /**
     * No view is looked up or checked here; each field holds exactly what the caller passes, a
     * null included, and keeps it for the binding's life.
     */
    public FgQrScanBinding(FrameLayout rootView, FrameLayout bannerContainer, ImageView ivFlashlight, ImageView ivQrScanBack, PreviewView previewView, ImageView tvAlbum, ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.ivFlashlight = ivFlashlight;
        this.ivQrScanBack = ivQrScanBack;
        this.previewView = previewView;
        this.tvAlbum = tvAlbum;
        this.viewfinderView = viewfinderView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
