/*
 * Turns a click on one of the QR input forms into the text a QR code will encode, and hands that
 * text to the owning QrInputFragment. Each listener holds the fragment, its view binding and a
 * type code that is fixed when the listener is built. onClick reads the current field text from
 * the binding and builds the payload for that type. It then calls submitInput, submitContact or
 * openResult on the fragment, except for type 4, which only opens a dialog. Nothing is kept
 * between clicks, so every click reads the fields afresh.
 */
package com.n.d.e.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fastproxyvpn.speedgoodnice.R;

import java.util.Map;

import app.qr.EncryptionTypeListener;
import app.qr.QrBean;
import app.qr.QrInputFragment;

import checks.NullChecks;

import databinding.FragmentQrInputBinding;

// type picks the QR input form the click belongs to; 5 is the Wi-Fi form
public final class QrTypeClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life, and the only value onClick branches on; values outside 0 to
     * 11 are still handled, by the default branch near the bottom.
     */
    public final int type;
    public final QrInputFragment fragment;
    public final FragmentQrInputBinding binding;

    /**
     * Used for every form; the two-argument constructor at the end gives the same result with type
     * 5, but takes binding before fragment.
     */
    public QrTypeClickListener(QrInputFragment fragment, FragmentQrInputBinding binding, int type) {
        this.type = type;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // auth starts at the fallback that only the Wi-Fi branch uses, and one is the literal 1,
        // used both as a type code and as a flag value.
        int type = this.type;
        String auth = "Free";
        int one = 1;
        // Tracing the nesting: 0 and 1 reach the outer else branches at the bottom, 3 reaches the
        // else after the inner chain, and 2 and 4 to 11 are matched inside it. Every other value,
        // including negatives and numbers above 11, falls to the branch just before the tel:
        // branch.
        if (type != 0) {
            if (type != one) {
                if (type == 2) {
                    QrInputFragment page = this.fragment;
                    FragmentQrInputBinding inputBinding = this.binding;
                    NullChecks.checkNotNullParameter(page, "this$0");
                    NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                    // Type 2 passes a fixed watch-URL prefix and the raw field text to stringPlus;
                    // what was typed is not checked.
                    page.submitInput(inputBinding, NullChecks.stringPlus("http://www.youtube.com/watch?v=", inputBinding.webInput.getText().toString()));
                } else if (type != 3) {
                    int authEmpty = 0;
                    if (type == 4) {
                        Fragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        // The same array is handed to EncryptionTypeListener, so the item index
                        // that the dialog reports refers to this array's order.
                        String[] types = {"Free", "WPA", "WEP", "LEAP"};
                        // No payload is built for type 4; this branch only shows the dialog.
                        new AlertDialog.Builder(page.requireContext()).setTitle("Pick an encryption type").setItems(types, new EncryptionTypeListener(inputBinding, types, 1)).create().show();
                    } else if (type == 5) {
                        FragmentQrInputBinding inputBinding = this.binding;
                        QrInputFragment page = this.fragment;
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        NullChecks.checkNotNullParameter(page, "this$0");
                        String authText = inputBinding.wifiEncryption.getText().toString();
                        String ssid = inputBinding.wifiSsid.getText().toString();
                        String password = inputBinding.wifiPwd.getText().toString();
                        // The SSID is the only required Wi-Fi field. An empty SSID shows a toast
                        // (duration 0 is Toast.LENGTH_SHORT) and returns before any record is
                        // created; an empty password is accepted.
                        boolean ssidEmpty = ssid.length() == 0;
                        if (ssidEmpty) {
                            Toast.makeText(page.requireContext(), page.getString(R.string.please_enter_ssid), 0).show();
                            return;
                        }
                        // an empty encryption field falls back to "Free"
                        if (authText.length() == 0) {
                            authEmpty = one;
                        }
                        // Example: encryption text "WPA" keeps authEmpty at 0, so auth becomes
                        // "WPA"; otherwise auth keeps its starting value.
                        if (authEmpty == 0) {
                            auth = authText;
                        }
                        // The record starts with empty content, which is set only after the extras
                        // are filled, from the values read back out of the map.
                        QrBean qrBean = page.createRecord("");
                        qrBean.extras.put("auth", auth);
                        qrBean.extras.put("ssid", ssid);
                        qrBean.extras.put("pwd", password);
                        // The hidden flag is always stored as the string "false"; no form field
                        // sets it.
                        qrBean.extras.put("hidden", String.valueOf(false));
                        Map<String, String> extras = qrBean.extras;
                        String authValue = extras.get("auth");
                        String ssidValue = extras.get("ssid");
                        String pwdValue = extras.get("pwd");
                        String hiddenValue = extras.get("hidden");
                        // Example: SSID "Home", empty encryption and password "abc" give
                        // "WIFI:T:Free;S:Home;P:abc;H:false"; the field text is inserted
                        // unchanged.
                        qrBean.content = "WIFI:T:" + authValue + ";S:" + ssidValue + ";P:" + pwdValue + ";H:" + hiddenValue;
                        // Unlike the other branches, Wi-Fi skips submitInput and passes the
                        // finished record straight to openResult.
                        page.openResult(qrBean);
                    } else if (type == 6) {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        String url = inputBinding.webInput.getText().toString();
                        NullChecks.checkNotNullParameter(url, "url");
                        if (!url.startsWith("http")) {
                            url = NullChecks.stringPlus("URLTO:", url);
                        }
                        page.submitInput(inputBinding, url);
                    } else if (type == 7) {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        // Type 7 submits the field text exactly as typed, with no prefix.
                        page.submitInput(inputBinding, inputBinding.webInput.getText().toString());
                    } else if (type == 8) {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        // Types 8 and 9 both call submitContact and differ only in the builder
                        // singleton they pass.
                        page.submitContact(inputBinding, MeCardBuilder.INSTANCE);
                    } else if (type == 9) {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        page.submitContact(inputBinding, VCardBuilder.INSTANCE);
                    } else if (type == 10) {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        // Only the mail branch passes the text through trim() before the "mailto:"
                        // prefix is added.
                        page.submitInput(inputBinding, NullChecks.stringPlus("mailto:", kotlin.text.StringsKt.trim((CharSequence) inputBinding.webInput.getText().toString()).toString()));
                    } else if (type != 11) {
                        // This default branch catches every type not matched above, not just one
                        // code, so a new type code needs its own branch ahead of this one.
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        page.submitInput(inputBinding, NullChecks.stringPlus("https://www.facebook.com/", inputBinding.webInput.getText().toString()));
                    } else {
                        QrInputFragment page = this.fragment;
                        FragmentQrInputBinding inputBinding = this.binding;
                        NullChecks.checkNotNullParameter(page, "this$0");
                        NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                        // Type 11 adds the "tel:" prefix; the number is neither checked nor
                        // trimmed.
                        page.submitInput(inputBinding, NullChecks.stringPlus("tel:", inputBinding.webInput.getText().toString()));
                    }
                } else {
                    QrInputFragment page = this.fragment;
                    FragmentQrInputBinding inputBinding = this.binding;
                    NullChecks.checkNotNullParameter(page, "this$0");
                    NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                    String appId = inputBinding.webInput.getText().toString();
                    NullChecks.checkNotNullParameter(appId, "appId");
                    if (!appId.startsWith("http")) {
                        appId = NullChecks.stringPlus("market://details?id=", appId);
                    }
                    page.submitInput(inputBinding, appId);
                }
            } else {
                QrInputFragment page = this.fragment;
                FragmentQrInputBinding inputBinding = this.binding;
                NullChecks.checkNotNullParameter(page, "this$0");
                NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
                // Type 1 adds a profile-URL prefix to the raw field text.
                page.submitInput(inputBinding, NullChecks.stringPlus("https://www.linkedin.com/in/", inputBinding.webInput.getText().toString()));
            }
        } else {
            QrInputFragment page = this.fragment;
            FragmentQrInputBinding inputBinding = this.binding;
            NullChecks.checkNotNullParameter(page, "this$0");
            NullChecks.checkNotNullParameter(inputBinding, "$this_apply");
            // Type 0 also adds a profile-URL prefix to the raw field text, with no trimming.
            page.submitInput(inputBinding, NullChecks.stringPlus("https://www.twitter.com/", inputBinding.webInput.getText().toString()));
        }
    }

    // listener for the Wi-Fi form
    public QrTypeClickListener(FragmentQrInputBinding binding, QrInputFragment fragment) {
        type = 5;
        this.binding = binding;
        this.fragment = fragment;
    }
}
