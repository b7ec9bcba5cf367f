/*
 * Handles the server list screen's two buttons. Kind 0 performs a back press on the host activity,
 * and any other kind calls the fragment's pingAll.
 */
package app.qr;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.n.d.e.fragment.FragmentServerList;

import checks.NullChecks;

public final class ServerListClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentServerList fragment;

    public ServerListClickListener(FragmentServerList fragmentServerList, int kind) {
        this.kind = kind;
        this.fragment = fragmentServerList;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentServerList fragmentServerList = this.fragment;
                NullChecks.checkParameterNotNull(fragmentServerList, "this$0");
                // A fragment without a host activity gets null here, so the back action is skipped
                // rather than failing.
                ComponentActivity activity = fragmentServerList.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    break;
                }
                break;
            default:
                FragmentServerList fragmentServerList2 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentServerList2, "this$0");
                // This branch never touches the activity, so it still runs when getActivity()
                // would return null.
                fragmentServerList2.pingAll();
                break;
        }
    }
}
