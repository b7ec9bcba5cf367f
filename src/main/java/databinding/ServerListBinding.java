/*
 * Holds the server list page's views, a back arrow, the RecyclerView of servers and the sort and
 * speed test icons, all passed in by the caller.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Hand-written view binding for layout fg_server_list. */
public final class ServerListBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;
    public final ImageView navBack;
    /**
     * Only held here; this class sets no adapter or layout manager on it.
     */
    public final RecyclerView rv;
    public final ImageView serverSort;
    public final ImageView serverSpeedTest;

    public ServerListBinding(LinearLayout rootView, ImageView navBack, RecyclerView rv, ImageView serverSort, ImageView serverSpeedTest) {
        this.rootView = rootView;
        this.navBack = navBack;
        this.rv = rv;
        this.serverSort = serverSort;
        this.serverSpeedTest = serverSpeedTest;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
