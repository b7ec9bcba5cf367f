package app.qr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.n.d.e.fragment.FragmentSpeedTest;
import com.n.d.e.fragment.FragmentStart;
import com.test.fengchinetad.AppFragment;

import databinding.FragmentStartBinding;

/**
 * One click listener for three screens, chosen by kind: 2 = the speed test's button (runs the test
 * again), 3 = "agree" on the splash's privacy consent, 4 = a row of the QR history (opens the
 * stored code again). target and extra are the screen and its binding or record for that kind.
 */
public final class SpeedTestClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int kind;

    public SpeedTestClickListener(Object target, Object extra, int kind) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                FragmentSpeedTest fragmentSpeedTest = (FragmentSpeedTest) this.target;
                fragmentSpeedTest.testSpeed();
                return;
            }
            case 3: {
                FragmentStart fragmentStart = (FragmentStart) this.target;
                FragmentStartBinding binding = (FragmentStartBinding) this.extra;
                // Agreement is remembered, so the consent is not shown on later starts.
                fragmentStart.getPrefs().put("hasAgreePrivacy", true);
                binding.startLayout.setVisibility(View.VISIBLE);
                binding.privacyLayout.setVisibility(View.GONE);
                fragmentStart.startProgressAnimators();
                return;
            }
            default: {
                // The history holds codes made on the create page: open that page again with the
                // stored record, without its ad.
                QrBean qrBean = (QrBean) this.extra;
                Context context = view.getContext();
                Bundle bundle = new Bundle();
                bundle.putInt("type", qrBean.type);
                bundle.putParcelable("data", qrBean);
                bundle.putBoolean("show_ad", false);
                AppFragment.Companion.launch(context, AppFragment.FRAGMENT_QR_CREATE, bundle);
                return;
            }
        }
    }
}
