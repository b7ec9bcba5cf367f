/*
 * Maps each entry on the QR home screen to a screen launch. Every branch takes the host fragment's
 * context and passes it to AppFragment.companion.launch together with a fragment name constant
 * from AppFragment and an optional Bundle. Most actions target the QR input screen with an int
 * "type" extra; one action targets the extra screen and one the scan screen, and those two pass no
 * bundle. Nothing is kept between clicks: the only state is the action code and the fragment fixed
 * at construction.
 */
package app.qr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.n.d.e.fragment.FragmentQr;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;
import androidx.core.content.ContextCompat;

public final class QrActionListener implements View.OnClickListener {
    /**
     * Action code picked by whoever registers the listener. It selects the switch branch, and
     * every value outside 0 to 12 falls to the default branch.
     */
    public final int action;
    public final FragmentQr fragment;

    /**
     * Only the code and the fragment are stored. No view or context is read until a click, so the
     * listener can be built before the fragment has a context.
     */
    public QrActionListener(FragmentQr fragmentQr, int action) {
        this.action = action;
        this.fragment = fragmentQr;
    }

    @Override
    public final void onClick(View view) {
        // The type extra is not the action code. Actions 0, 1 and 2 send 0, 10 and 11; actions 5
        // through 12 send the action minus 4; the default sends 9. For example, action 7 sends
        // type 3 and action 12 sends type 8.
        switch (this.action) {
            case 0:
                FragmentQr fragmentQr = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr, "this$0");
                // companion is a static field of AppFragment, so every branch hands its launch to
                // the same object.
                AppFragment.Companion companion = AppFragment.companion;
                // requireContext() throws when the fragment is not attached to a context, so a
                // click that arrives after detachment stops here before any launch.
                Context requireContext = fragmentQr.requireContext();
                NullChecks.checkValueNotNull(requireContext, "requireContext()");
                String fragmentName = AppFragment.FRAGMENT_QR_INPUT;
                // A fresh Bundle is built on each click, so a type value from one launch never
                // carries into another.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                companion.launch(requireContext, fragmentName, bundle);
                break;
            case 1:
                FragmentQr fragmentQr2 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr2, "this$0");
                AppFragment.Companion companion3 = AppFragment.companion;
                Context requireContext2 = fragmentQr2.requireContext();
                NullChecks.checkValueNotNull(requireContext2, "requireContext()");
                String fragmentName2 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle2 = new Bundle();
                // Action 1 sends 10, not 1, because type 1 belongs to action 5. Reordering or
                // renumbering the cases would change which type each entry sends.
                bundle2.putInt("type", 10);
                companion3.launch(requireContext2, fragmentName2, bundle2);
                break;
            case 2:
                FragmentQr fragmentQr3 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr3, "this$0");
                AppFragment.Companion companion5 = AppFragment.companion;
                Context requireContext3 = fragmentQr3.requireContext();
                NullChecks.checkValueNotNull(requireContext3, "requireContext()");
                String fragmentName3 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle3 = new Bundle();
                // Action 2 sends 11, the largest type value any branch produces.
                bundle3.putInt("type", 11);
                companion5.launch(requireContext3, fragmentName3, bundle3);
                break;
            case 3:
                FragmentQr fragmentQr4 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr4, "this$0");
                AppFragment.Companion companion7 = AppFragment.companion;
                Context requireContext4 = fragmentQr4.requireContext();
                NullChecks.checkValueNotNull(requireContext4, "requireContext()");
                // Action 3 targets the extra screen and passes null instead of a Bundle, so that
                // launch carries no type key at all.
                companion7.launch(requireContext4, AppFragment.FRAGMENT_EXTRA, null);
                break;
            case 4:
                FragmentQr fragmentQr5 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr5, "this$0");
                ContextCompat.checkSelfPermission(fragmentQr5.requireContext(), "android.permission.CAMERA");
                AppFragment.Companion companion9 = AppFragment.companion;
                Context requireContext5 = fragmentQr5.requireContext();
                NullChecks.checkValueNotNull(requireContext5, "requireContext()");
                // Action 4 targets the scan screen with a null Bundle, using a context fetched
                // again after the permission query.
                companion9.launch(requireContext5, AppFragment.FRAGMENT_QR_SCAN, null);
                break;
            case 5:
                FragmentQr fragmentQr6 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr6, "this$0");
                AppFragment.Companion companion13 = AppFragment.companion;
                Context requireContext7 = fragmentQr6.requireContext();
                NullChecks.checkValueNotNull(requireContext7, "requireContext()");
                String fragmentName4 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle4 = new Bundle();
                // From action 5 on, the type is the action minus 4: here 5 sends 1, and the rule
                // continues up to action 12, which sends 8.
                bundle4.putInt("type", 1);
                companion13.launch(requireContext7, fragmentName4, bundle4);
                break;
            case 6:
                FragmentQr fragmentQr7 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr7, "this$0");
                AppFragment.Companion companion15 = AppFragment.companion;
                Context requireContext8 = fragmentQr7.requireContext();
                NullChecks.checkValueNotNull(requireContext8, "requireContext()");
                String fragmentName5 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle5 = new Bundle();
                bundle5.putInt("type", 2);
                companion15.launch(requireContext8, fragmentName5, bundle5);
                break;
            case 7:
                FragmentQr fragmentQr8 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr8, "this$0");
                AppFragment.Companion companion17 = AppFragment.companion;
                Context requireContext9 = fragmentQr8.requireContext();
                NullChecks.checkValueNotNull(requireContext9, "requireContext()");
                String fragmentName6 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle6 = new Bundle();
                // Action 7 sends 3 under the same minus-4 rule.
                bundle6.putInt("type", 3);
                companion17.launch(requireContext9, fragmentName6, bundle6);
                break;
            case 8:
                FragmentQr fragmentQr9 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr9, "this$0");
                AppFragment.Companion companion19 = AppFragment.companion;
                Context requireContext10 = fragmentQr9.requireContext();
                NullChecks.checkValueNotNull(requireContext10, "requireContext()");
                String fragmentName7 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle7 = new Bundle();
                bundle7.putInt("type", 4);
                companion19.launch(requireContext10, fragmentName7, bundle7);
                break;
            case 9:
                FragmentQr fragmentQr10 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr10, "this$0");
                AppFragment.Companion companion21 = AppFragment.companion;
                Context requireContext11 = fragmentQr10.requireContext();
                NullChecks.checkValueNotNull(requireContext11, "requireContext()");
                String fragmentName8 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle8 = new Bundle();
                bundle8.putInt("type", 5);
                companion21.launch(requireContext11, fragmentName8, bundle8);
                break;
            case 10:
                FragmentQr fragmentQr11 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr11, "this$0");
                AppFragment.Companion companion23 = AppFragment.companion;
                Context requireContext12 = fragmentQr11.requireContext();
                NullChecks.checkValueNotNull(requireContext12, "requireContext()");
                String fragmentName9 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle9 = new Bundle();
                // Action 10 sends 6, again the action minus 4.
                bundle9.putInt("type", 6);
                companion23.launch(requireContext12, fragmentName9, bundle9);
                break;
            case 11:
                FragmentQr fragmentQr12 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr12, "this$0");
                AppFragment.Companion companion25 = AppFragment.companion;
                Context requireContext13 = fragmentQr12.requireContext();
                NullChecks.checkValueNotNull(requireContext13, "requireContext()");
                String fragmentName10 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle10 = new Bundle();
                bundle10.putInt("type", 7);
                companion25.launch(requireContext13, fragmentName10, bundle10);
                break;
            case 12:
                FragmentQr fragmentQr13 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr13, "this$0");
                AppFragment.Companion companion27 = AppFragment.companion;
                Context requireContext14 = fragmentQr13.requireContext();
                NullChecks.checkValueNotNull(requireContext14, "requireContext()");
                String fragmentName11 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle11 = new Bundle();
                bundle11.putInt("type", 8);
                companion27.launch(requireContext14, fragmentName11, bundle11);
                break;
            // Codes 13 and above, and any negative code, all land here and send type 9, which is
            // why type 9 has no case of its own.
            default:
                FragmentQr fragmentQr14 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentQr14, "this$0");
                AppFragment.Companion companion29 = AppFragment.companion;
                Context requireContext15 = fragmentQr14.requireContext();
                NullChecks.checkValueNotNull(requireContext15, "requireContext()");
                String fragmentName12 = AppFragment.FRAGMENT_QR_INPUT;
                Bundle bundle12 = new Bundle();
                bundle12.putInt("type", 9);
                companion29.launch(requireContext15, fragmentName12, bundle12);
                break;
        }
    }
}
