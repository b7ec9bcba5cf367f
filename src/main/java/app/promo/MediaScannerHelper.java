/*
 * Holds one MediaScannerConnection, which connects as soon as the helper is built. When the
 * connection is ready, every path queued in pendingPaths is scanned. As each scan completes, its
 * path leaves the queue and any callback stored for it runs once. After that, the optional
 * listener is told the path and the resulting Uri.
 */
package app.promo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.n.d.e.utils.MediaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MediaScannerHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * One-shot actions keyed by file path; an entry is removed after it runs, so it never runs
     * twice.
     */
    public final HashMap<String, Runnable> callbacks = new HashMap<>();
    /**
     * Paths still waiting for a completed scan.
     */
    public final List<String> pendingPaths = new LinkedList<>();
    public ScanListener listener;
    public final MediaScannerConnection scanner;

    public interface ScanListener {
        void onScanCompleted(String path, Uri uri);
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public void onScanCompleted(String str, Uri uri) {
        this.pendingPaths.remove(str);
        // A key mapped to null is still removed, just without running anything.
        if (this.callbacks.containsKey(str)) {
            Runnable runnable = this.callbacks.get(str);
            if (runnable != null) {
                runnable.run();
            }
            this.callbacks.remove(str);
        }
        MediaUtil.logDebug("DEV==", "scanComplete==" + str + "==" + uri);
        ScanListener scanListener = this.listener;
        if (scanListener != null) {
            scanListener.onScanCompleted(str, uri);
        }
    }

    public MediaScannerHelper(Context context) {
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public void onMediaScannerConnected() {
        // A copy, since each completed scan removes its path from pendingPaths on another thread.
        for (String path : new ArrayList<>(this.pendingPaths)) {
            this.scanner.scanFile(path, MediaUtil.getMimeType(path));
        }
    }
}
