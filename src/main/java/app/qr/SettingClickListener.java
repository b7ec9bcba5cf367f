/*
 * Acts on a settings-page click according to the kind fixed at construction. The back row goes
 * through the activity's back handling, about and privacy open AppFragment pages, and contact,
 * review and share start outside intents built from the app's string resources and package name.
 * Every case returns right after it acts, and the switch sits inside a try, so a failed launch
 * leaves the page as it was.
 */
package app.qr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fastproxyvpn.speedgoodnice.R;
import com.test.fengchinetad.AppFragment;

/**
 * Settings page rows, by kind: 0 back, 1 about, 2 contact us (mail), 3 privacy policy, 4 review
 * (store page), 5 share the app.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final SettingFragment fragment;
    public final int kind;

    public SettingClickListener(SettingFragment settingFragment, int kind) {
        this.fragment = settingFragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment fragment = this.fragment;
        // requireContext runs before the try, so a detached fragment throws here instead of being
        // silently ignored.
        Context context = fragment.requireContext();
        // Launch failures (no app for the intent) are ignored.
        try {
            switch (this.kind) {
                case 0: {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return;
                }
                case 1:
                    AppFragment.Companion.launch(context, AppFragment.FRAGMENT_ABOUT, null);
                    return;
                case 2: {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with mailto: data limits the choice to mail apps; EXTRA_EMAIL
                    // takes an array of addresses.
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.app_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // resolveActivity returns null when no installed app handles the intent, so
                    // the mail and store rows then do nothing.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    return;
                }
                case 3:
                    AppFragment.Companion.launch(context, AppFragment.FRAGMENT_PRIVACY, null);
                    return;
                case 4: {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    return;
                }
                // Any kind other than 0 to 4 lands here, not only 5. The chooser is started
                // without a resolve check, and a launch failure falls to the catch below.
                default: {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                            + ": https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.setting_share)));
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
