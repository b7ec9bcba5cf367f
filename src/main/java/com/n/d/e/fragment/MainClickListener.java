/*
 * Handles clicks on the main screen's buttons for a FragmentMain, with type choosing the action.
 * Connecting and opening the server list need the fragment's vpInfo; without it a wait toast shows
 * and a server list refresh is requested. Disconnecting runs enableConnection in the fragment's
 * lifecycle scope, the tab buttons map to tab indexes 1 to 4, and the toggle and speed test
 * buttons refuse while the VPN state is connecting. Every branch uses requireContext, which throws
 * if the fragment is not attached.
 */
package com.n.d.e.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.a.ana.PtnEventTrack;
import com.fastproxyvpn.speedgoodnice.R;
import com.test.fc_net.PtnNetHelper;
import com.test.fc_vp.PtnNiceVpHelper;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import scopes.LifecycleScopes;
import app.vpn.VpnServerInfo;

public final class MainClickListener implements View.OnClickListener {
    // Selects which button of the main screen this listener handles.
    public final int type;
    public final FragmentMain fragment;

    public MainClickListener(FragmentMain fragmentMain, int type) {
        this.type = type;
        this.fragment = fragmentMain;
    }

    @Override
    public final void onClick(View view) {
        // Types 3 to 6 select tabs; any type above 7 falls to default and opens the speed test.
        switch (this.type) {
            case 0: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                // The stored "nuspojo23" flag, false when absent, blocks connecting with a region
                // dialog before vpInfo is checked.
                if (fragmentMain.getPrefs().getPreferences().getBoolean("nuspojo23", false)) {
                    new AlertDialog.Builder(fragmentMain.requireContext()).setMessage("For Policy reasons, " + fragmentMain.getString(R.string.app_name) + " is not available in the current country/region.We apologize for the inconvenience.").show();
                    return;
                } else if (fragmentMain.vpInfo == null) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragmentMain.requireContext(), fragmentMain.getString(R.string.linking_service_please_wait), 0).show();
                    PtnNetHelper ptnNetHelper = PtnNetHelper.INSTANCE;
                    Context context = fragmentMain.requireContext();
                    NullChecks.checkExpressionValue(context, "requireContext()");
                    ptnNetHelper.refreshVpnList(context);
                    return;
                } else {
                    // An exception from tracking or toLinkVp is swallowed, so a failed connect
                    // shows nothing from here.
                    try {
                        PtnEventTrack ptnEventTrack = PtnEventTrack.INSTANCE;
                        Context context = fragmentMain.requireContext();
                        NullChecks.checkExpressionValue(context, "requireContext()");
                        // The event is tracked before toLinkVp, so it is recorded even when
                        // connecting throws.
                        ptnEventTrack.trackEvent(context, "connect_event", null);
                        fragmentMain.toLinkVp();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
            case 1: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                // launch does not wait, so the disconnect event below is tracked without waiting
                // for enableConnection to finish.
                BuildersKt.launch(LifecycleScopes.lifecycleScope(fragmentMain), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> fragmentMain.enableConnection(continuation));
                PtnEventTrack ptnEventTrack = PtnEventTrack.INSTANCE;
                Context context = fragmentMain.requireContext();
                NullChecks.checkExpressionValue(context, "requireContext()");
                ptnEventTrack.trackEvent(context, "disconnect_event", null);
                return;
            }
            case 2: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                // The list opens only with a known server and while not connecting; otherwise this
                // falls through to the same toast and refresh as a missing server.
                if (fragmentMain.vpInfo != null && !PtnNiceVpHelper.getVpnState().isConnecting()) {
                    AppFragment.Companion companion = AppFragment.companion;
                    Context context = fragmentMain.requireContext();
                    NullChecks.checkExpressionValue(context, "requireContext()");
                    String route = AppFragment.FRAGMENT_SERVER_LIST;
                    Bundle bundle = new Bundle();
                    VpnServerInfo vpnServerInfo = fragmentMain.vpInfo;
                    String address;
                    // vpInfo was non-null above but its address may be null, in which case an
                    // empty string is passed as "cip".
                    if (vpnServerInfo == null || (address = vpnServerInfo.address) == null) {
                        address = "";
                    }
                    bundle.putString("cip", address);
                    companion.launch(context, route, bundle);
                    return;
                }
                Toast.makeText(fragmentMain.requireContext(), fragmentMain.getString(R.string.linking_service_please_wait), 0).show();
                PtnNetHelper ptnNetHelper = PtnNetHelper.INSTANCE;
                Context context = fragmentMain.requireContext();
                NullChecks.checkExpressionValue(context, "requireContext()");
                ptnNetHelper.refreshVpnList(context);
                return;
            }
            case 3: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                // Tab buttons 3, 4, 5 and 6 pass indexes 1, 2, 3 and 4.
                fragmentMain.updateTabColors(1);
                return;
            }
            case 4: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                fragmentMain.updateTabColors(2);
                return;
            }
            case 5: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                fragmentMain.updateTabColors(3);
                return;
            }
            case 6: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                fragmentMain.updateTabColors(4);
                return;
            }
            case 7: {
                FragmentMain fragmentMain = this.fragment;
                NullChecks.checkNotNullParam(fragmentMain, "this$0");
                // While connecting, a wait toast replaces toggleConnection(false).
                if (PtnNiceVpHelper.getVpnState().isConnecting()) {
                    Toast.makeText(fragmentMain.requireContext(), fragmentMain.getString(R.string.linking_service_please_wait), 0).show();
                    return;
                } else {
                    fragmentMain.toggleConnection(false);
                    return;
                }
            }
            default: {
                // The cast to Fragment is only used for requireContext and getString.
                Fragment fragment = (Fragment) this.fragment;
                NullChecks.checkNotNullParam(fragment, "this$0");
                if (PtnNiceVpHelper.getVpnState().isConnecting()) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.linking_service_please_wait), 0).show();
                    return;
                }
                AppFragment.Companion companion = AppFragment.companion;
                Context context = fragment.requireContext();
                NullChecks.checkExpressionValue(context, "requireContext()");
                String route = AppFragment.FRAGMENT_SPEED_TEST;
                Bundle bundle = new Bundle();
                // These two bundle entries give the speed test screen a slide in and out from the
                // bottom.
                bundle.putInt("activity_anim_in", R.anim.bottom_in);
                bundle.putInt("activity_anim_out", R.anim.bottom_out);
                companion.launch(context, route, bundle);
                return;
            }
        }
    }
}
