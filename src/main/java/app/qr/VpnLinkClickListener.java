package app.qr;

import android.view.View;

import com.n.d.e.fragment.FragmentTool;
import com.test.fc_vp.PtnNiceVpHelper;
import com.test.fc_vp.PtnVpEventLiveData;

/**
 * VP_LINK may send the link event. NOOP does nothing.
 */
public final class VpnLinkClickListener implements View.OnClickListener {
    public final int kind;
    public static final VpnLinkClickListener VP_LINK = new VpnLinkClickListener(1);
    public static final VpnLinkClickListener NOOP = new VpnLinkClickListener(0);

    public VpnLinkClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                break;
            default:
                // "link_vp_from_tool" is sent only while the VPN is not connecting.
                if (!PtnNiceVpHelper.getVpnState().isConnecting()) {
                    PtnVpEventLiveData.INSTANCE.sendEvent("link_vp_from_tool");
                }
                break;
        }
    }
}
