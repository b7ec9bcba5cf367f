/*
 * Holds the views of the fg_qr screen: a banner ad container, the history RecyclerView with its
 * title, one LinearLayout per QR code type (twelve), a setting image and a scan image. No inflate
 * or bind exists, so the caller looks up every view and passes it to the constructor.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_qr. */
public final class FgQrBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout bannerContainer;
    /**
     * Declared with its full package name because the file only imports android.widget.*.
     */
    public final androidx.recyclerview.widget.RecyclerView historyRv;
    public final TextView historyTitle;
    public final LinearLayout qrTypeAppstore;
    /**
     * Each qrType field is the row for one QR kind, named after that kind.
     */
    public final LinearLayout qrTypeCell;
    public final LinearLayout qrTypeEmail;
    public final LinearLayout qrTypeFacebook;
    public final LinearLayout qrTypeLinkedin;
    public final LinearLayout qrTypeMecard;
    public final LinearLayout qrTypeText;
    public final LinearLayout qrTypeTwitter;
    public final LinearLayout qrTypeVcard;
    public final LinearLayout qrTypeWeblink;
    public final LinearLayout qrTypeWifi;
    public final LinearLayout qrTypeYoutube;
    public final ImageView setting;
    public final ImageView toScanQr;

    /**
     * The twelve qrType parameters are all LinearLayout and come one after another in alphabetical
     * order. Passing two in swapped order still compiles, so arguments must follow this order
     * exactly.
     */
    public FgQrBinding(LinearLayout rootView, FrameLayout bannerContainer, androidx.recyclerview.widget.RecyclerView historyRv, TextView historyTitle, LinearLayout qrTypeAppstore, LinearLayout qrTypeCell, LinearLayout qrTypeEmail, LinearLayout qrTypeFacebook, LinearLayout qrTypeLinkedin, LinearLayout qrTypeMecard, LinearLayout qrTypeText, LinearLayout qrTypeTwitter, LinearLayout qrTypeVcard, LinearLayout qrTypeWeblink, LinearLayout qrTypeWifi, LinearLayout qrTypeYoutube, ImageView setting, ImageView toScanQr) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.historyRv = historyRv;
        this.historyTitle = historyTitle;
        this.qrTypeAppstore = qrTypeAppstore;
        this.qrTypeCell = qrTypeCell;
        this.qrTypeEmail = qrTypeEmail;
        this.qrTypeFacebook = qrTypeFacebook;
        this.qrTypeLinkedin = qrTypeLinkedin;
        this.qrTypeMecard = qrTypeMecard;
        this.qrTypeText = qrTypeText;
        this.qrTypeTwitter = qrTypeTwitter;
        this.qrTypeVcard = qrTypeVcard;
        this.qrTypeWeblink = qrTypeWeblink;
        this.qrTypeWifi = qrTypeWifi;
        this.qrTypeYoutube = qrTypeYoutube;
        this.setting = setting;
        this.toScanQr = toScanQr;
    }

    /**
     * Returns the same LinearLayout that was passed to the constructor.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
