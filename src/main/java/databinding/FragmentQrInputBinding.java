/*
 * Holds the fq_qr_input_page views for three input forms: a web-link field, a Wi-Fi form (SSID,
 * password, encryption) and a MeCard form with name, contact, address, note and birthday fields.
 * It also holds the create and back controls, the title, and two native ad containers, one general
 * and one inside the MeCard section. The caller shows or hides layoutWeb, layoutWifi and
 * layoutMecard; this class only holds the references.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fq_qr_input_page. */
public final class FragmentQrInputBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView create;
    public final LinearLayout layoutMecard;
    public final LinearLayout layoutWeb;
    public final LinearLayout layoutWifi;
    public final EditText mecardAddree;
    /**
     * A TextView, not an EditText like the other MeCard fields, so its text is not typed into it
     * directly.
     */
    public final TextView mecardBirthday;
    public final EditText mecardEmail;
    public final EditText mecardFirstname;
    public final EditText mecardLastName;
    /**
     * A second native ad container, kept separate from nativeContainer.
     */
    public final FrameLayout mecardNativeContainer;
    public final EditText mecardNickname;
    public final EditText mecardNote;
    public final EditText mecardOrganization;
    public final EditText mecardPhone;
    public final EditText mecardUrl;
    public final FrameLayout nativeContainer;
    public final ImageView navBack;
    public final TextView title;
    public final EditText webInput;
    /**
     * Also a TextView, unlike the Wi-Fi SSID and password EditTexts.
     */
    public final TextView wifiEncryption;
    public final EditText wifiPwd;
    public final EditText wifiSsid;

    /**
     * Takes twenty-three views in field order. Many share a type (EditText, LinearLayout,
     * FrameLayout), so a swapped argument still compiles and only shows up at run time.
     */
    public FragmentQrInputBinding(FrameLayout rootView, TextView create, LinearLayout layoutMecard, LinearLayout layoutWeb, LinearLayout layoutWifi, EditText mecardAddree, TextView mecardBirthday, EditText mecardEmail, EditText mecardFirstname, EditText mecardLastName, FrameLayout mecardNativeContainer, EditText mecardNickname, EditText mecardNote, EditText mecardOrganization, EditText mecardPhone, EditText mecardUrl, FrameLayout nativeContainer, ImageView navBack, TextView title, EditText webInput, TextView wifiEncryption, EditText wifiPwd, EditText wifiSsid) {
        this.rootView = rootView;
        this.create = create;
        this.layoutMecard = layoutMecard;
        this.layoutWeb = layoutWeb;
        this.layoutWifi = layoutWifi;
        this.mecardAddree = mecardAddree;
        this.mecardBirthday = mecardBirthday;
        this.mecardEmail = mecardEmail;
        this.mecardFirstname = mecardFirstname;
        this.mecardLastName = mecardLastName;
        this.mecardNativeContainer = mecardNativeContainer;
        this.mecardNickname = mecardNickname;
        this.mecardNote = mecardNote;
        this.mecardOrganization = mecardOrganization;
        this.mecardPhone = mecardPhone;
        this.mecardUrl = mecardUrl;
        this.nativeContainer = nativeContainer;
        this.navBack = navBack;
        this.title = title;
        this.webInput = webInput;
        this.wifiEncryption = wifiEncryption;
        this.wifiPwd = wifiPwd;
        this.wifiSsid = wifiSsid;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
