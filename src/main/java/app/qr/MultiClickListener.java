/*
 * Handles clicks for several screens with one class: target is an untyped reference whose real
 * type is fixed by kind, and onClick casts it to match. Kinds 0 to 6 each send a back press to the
 * host activity of a different fragment, 7 handles the privacy refusal on the start screen, and
 * any other kind works on a tool screen binding. Whoever creates the listener must pair each kind
 * with a target of the matching type, or the cast throws ClassCastException on click.
 */
package app.qr;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.a.ana.PtnEventTrack;
import com.n.d.e.fragment.FragmentQrCreate;
import com.n.d.e.fragment.FragmentSpeedTest;
import com.n.d.e.fragment.FragmentStart;
import com.n.d.e.fragment.FragmentTool;
import com.test.fc_net.PtnNetEventLiveData;

import databinding.FragmentToolBinding;
import checks.NullChecks;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Holds a fragment or a binding depending on kind; nothing checks the pairing until onClick
     * casts it.
     */
    public final Object target;
    public final int kind;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 through 6 differ only in the cast type; a null activity makes the click
                // a no-op.
                AboutFragment aboutFragment = (AboutFragment) this.target;
                NullChecks.checkNotNullParameter(aboutFragment, "this$0");
                ComponentActivity activity = aboutFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 1: {
                PrivacyFragment privacyFragment = (PrivacyFragment) this.target;
                NullChecks.checkNotNullParameter(privacyFragment, "this$0");
                ComponentActivity activity = privacyFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                FragmentQrCreate fragmentQrCreate = (FragmentQrCreate) this.target;
                NullChecks.checkNotNullParameter(fragmentQrCreate, "this$0");
                ComponentActivity activity = fragmentQrCreate.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 3: {
                QrInputFragment qrInputFragment = (QrInputFragment) this.target;
                NullChecks.checkNotNullParameter(qrInputFragment, "this$0");
                ComponentActivity activity = qrInputFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 4: {
                QrScanFragment qrScanFragment = (QrScanFragment) this.target;
                NullChecks.checkNotNullParameter(qrScanFragment, "this$0");
                ComponentActivity activity = qrScanFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 5: {
                QrResultFragment qrResultFragment = (QrResultFragment) this.target;
                NullChecks.checkNotNullParameter(qrResultFragment, "this$0");
                ComponentActivity activity = qrResultFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 6: {
                FragmentSpeedTest fragmentSpeedTest = (FragmentSpeedTest) this.target;
                NullChecks.checkNotNullParameter(fragmentSpeedTest, "this$0");
                ComponentActivity activity = fragmentSpeedTest.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 7: {
                FragmentStart fragmentStart = (FragmentStart) this.target;
                NullChecks.checkNotNullParameter(fragmentStart, "this$0");
                // Records the refusal twice before the start screen is closed: the tracker gets
                // "rara_privacy_disagree" with the fragment's context, and PtnNetEventLiveData
                // gets "privacy_not_agree". Both are sent before finishStartActivity, while the
                // fragment can still supply its context.
                PtnEventTrack eventTrack = PtnEventTrack.INSTANCE;
                Context requireContext = fragmentStart.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                eventTrack.trackEvent(requireContext, "rara_privacy_disagree", null);
                PtnNetEventLiveData.INSTANCE.sendEvent("privacy_not_agree");
                fragmentStart.finishStartActivity();
                return;
            }
            default: {
                // In this branch target is a FragmentToolBinding, not a fragment.
                FragmentToolBinding fragmentToolBinding = (FragmentToolBinding) this.target;
                NullChecks.checkNotNullParameter(fragmentToolBinding, "$this_apply");
                // Runs whatever click listener linkVpnLayout has, then hides yindaoAnim; 8 is
                // View.GONE.
                fragmentToolBinding.linkVpnLayout.callOnClick();
                fragmentToolBinding.yindaoAnim.setVisibility(8);
                // This is a static field, so clearing it affects every FragmentTool, not only the
                // one behind this binding.
                FragmentTool.showPrompt = false;
                return;
            }
        }
    }
}
