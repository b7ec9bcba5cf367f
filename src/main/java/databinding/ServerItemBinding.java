/*
 * Holds the views of one server row, icon, name, ping text and selection mark, so a list adapter
 * can fill a row without repeated lookups.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Hand-written view binding for layout item_server_list. */
public final class ServerItemBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;
    public final ImageView serverIcon;
    public final TextView serverName;
    public final TextView serverPingTv;
    public final ImageView serverSelectFlagIv;

    public ServerItemBinding(LinearLayout rootView, ImageView serverIcon, TextView serverName, TextView serverPingTv, ImageView serverSelectFlagIv) {
        this.rootView = rootView;
        this.serverIcon = serverIcon;
        this.serverName = serverName;
        this.serverPingTv = serverPingTv;
        this.serverSelectFlagIv = serverSelectFlagIv;
    }

    /**
     * Returns the row's LinearLayout itself rather than a plain View, matching the type the
     * constructor stored.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
