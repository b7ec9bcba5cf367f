package app.qr;

import android.view.View;

import com.n.d.e.fragment.FragmentSecurity;
import com.n.d.e.fragment.FragmentTool;
import com.test.fc_vp.PtnNiceVpHelper;
import com.test.fc_vp.PtnVpEventLiveData;

/**
 * VP_LINK may send the link event. NOOP does nothing beyond reading a constant.
 */
public final class ToolClickListener2 implements View.OnClickListener {
    public final int kind;
    public static final ToolClickListener2 VP_LINK = new ToolClickListener2(1);
    public static final ToolClickListener2 NOOP = new ToolClickListener2(0);

    public ToolClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int initialValue = FragmentSecurity.INITIAL_VALUE;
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
