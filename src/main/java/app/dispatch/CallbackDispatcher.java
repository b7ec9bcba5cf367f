/*
 * Routes many unrelated callbacks through one class: each callback picks a branch from the kind
 * value given at construction and casts target to the type that branch expects. The branches cover
 * camera futures, data-transport critical sections, task continuations, barcode scan results,
 * image-queue draining and activity results. The longest path starts in onFileReady: it reads a
 * weight file into tensors, renames their keys through an alias table, builds a WeightModel and
 * then hands that model to every pending task in the target list. Every callback must be used with
 * a kind and target that match, or the cast in the chosen branch throws ClassCastException.
 */
package app.dispatch;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.view.PreviewView;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.login.LoginClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.library.vpncore.permission.ActivityResultHandler;

import cameracore.CameraRegistry;
import cameracore.ImageQueue;
import download.FileFetch;
import executors.ExecutorPool;
import feedback.FeedbackManager;
import futures.FutureChains;
import imagereader.CameraLog;
import imagereader.ForwardingImageReader;
import imagereader.ImageFrame;
import imagereader.TaggedImageReader;
import lambdas.UnaryCallback;
import mapping.ValueMapper;
import model.FloatTensor;
import model.WeightFileParser;
import model.WeightModel;
import results.ResultSink;
import safety.CrashGuard;
import scanner.ScanController;
import scanner.ScanPresenter;
import text.TextEncodings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One adapter stands in for many callback interfaces, so a single constructor call can serve any
 * of them; the kind must match the interface the instance is registered for.
 */
public final class CallbackDispatcher implements androidx.lifecycle.s_2, CallbackToFutureAdapter.Resolver, ValueMapper, FileFetch.Listener, LoginClient.c_2, androidx.activity.result.b_2, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, ImageQueue.Listener
{
    /**
     * Branch selector, read separately by each callback: attachCompleter uses 0 to 3, execute uses
     * 9 to 11, then uses 14, e uses 0, onImageAvailable uses 0 and a uses 8; any other value takes
     * that method's default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its real type is fixed only by the cast inside that
     * branch.
     */
    public final Object target;
    public CallbackDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores the completer where the target can finish the future later, and returns a label that
     * CallbackToFutureAdapter uses to describe the future in debug output.
     */
    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            default: {
                ((androidx.camera.view.e_2)this.target).k.set(completer);
                return "textureViewImpl_waitForNextFrame";
            }
            case 3: {
                final ListenableFuture listenableFuture = (ListenableFuture)this.target;
                // Forwards the wrapped future's result unchanged into the completer, using the
                // identity mapping on the default executor.
                FutureChains.propagate(false, listenableFuture, FutureChains.IDENTITY, completer, ExecutorPool.defaultExecutor());
                return "nonCancellationPropagating[" + listenableFuture + "]";
            }
            case 2: {
                final DeferrableSurface deferrableSurface = (DeferrableSurface)this.target;
                // The completer is written while holding the monitor of the surface's field a, so
                // code that synchronizes on that same object sees the assignment.
                synchronized (deferrableSurface.a) {
                    deferrableSurface.d = completer;
                }
                return "DeferrableSurface-termination(" + deferrableSurface + ")";
            }
            case 1: {
                final CameraRegistry registry = (CameraRegistry)this.target;
                // The lock is held while deinitCompleter is set, and the label is returned from
                // inside the synchronized block.
                synchronized (registry.lock) {
                    registry.deinitCompleter = completer;
                    return "CameraRepository-deinit";
                }
            }
            case 0: {
                final androidx.camera.camera2.internal.k_2 session = (androidx.camera.camera2.internal.k_2)this.target;
                session.r = completer;
                return "StartStreamingFuture[session=" + session + "]";
            }
        }
    }

    /**
     * The input is ignored; any value moves the preview to STREAMING and maps to null.
     */
    @Override
    public Object apply(final Object o) {
        ((androidx.camera.view.a_2)this.target).a(PreviewView.StreamState.STREAMING);
        return null;
    }

    /**
     * Runs as the body of a synchronization-guard critical section and returns whatever the chosen
     * store or uploader call produces; any kind other than 9, 10 or 11 runs the WorkInitializer
     * step.
     */
    @Override
    public Object execute() {
        final int kind = this.kind;
        if (kind == 9) {
            return Uploader.i((Uploader)this.target);
        }
        if (kind == 10) {
            return ((ClientHealthMetricsStore)this.target).loadClientMetrics();
        }
        if (kind == 11) {
            return ((EventStore)this.target).cleanUp();
        }
        return WorkInitializer.a((WorkInitializer)this.target);
    }

    /**
     * Task continuation: kind 14 hands the finished task to the session coordinator, and every
     * other kind passes the latch together with the task to Utils.c.
     */
    @Override
    public Object then(final Task task) {
        final int kind = this.kind;
        if (kind == 14) {
            return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
        }
        return Utils.c((CountDownLatch) this.target, task);
    }

    /**
     * The target must be a List of pending model tasks, and they only run if every stage below
     * succeeds. Weights are parsed, then renamed, then wrapped in a model. If any stage fails, the
     * later stages see null and nothing is scheduled.
     */
    @Override
    public void onFileReady(final File file) {
        final List tasks = (List)this.target;
        HashMap<String, FloatTensor> weights = null;
        // When parsing is blocked, weights stays null, so no model is built and no task is
        // dispatched.
        if (!CrashGuard.isBlocked(WeightFileParser.class)) {
            try {
                final InputStream stream = new FileInputStream(file);
                // available() is taken as the whole file length, and the entire file is read into
                // memory in one go.
                final int available = stream.available();
                final DataInputStream dataStream = new DataInputStream(stream);
                final byte[] bytes = new byte[available];
                dataStream.readFully(bytes);
                dataStream.close();
                // layout: little-endian header length, JSON header of tensor shapes, then the float data
                if (available >= 4) {
                    final ByteBuffer lengthBuffer = ByteBuffer.wrap(bytes, 0, 4);
                    lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    final int headerLength = lengthBuffer.getInt();
                    // Tensor data starts right after the header. For example, a header length of
                    // 20 puts the first float at byte 24.
                    int offset = headerLength + 4;
                    // A header that runs past the end of the file leaves weights null.
                    if (available >= offset) {
                        final JSONObject header = new JSONObject(new String(bytes, 4, headerLength, TextEncodings.DEFAULT));
                        final JSONArray names = header.names();
                        final int count = names.length();
                        final String[] keys = new String[count];
                        for (int k = 0; k < count; ++k) {
                            keys[k] = names.getString(k);
                        }
                        // Tensor blocks are read in sorted key order. For keys b with shape [2]
                        // and a with shape [3], a takes 12 bytes from offset 24, then b takes 8
                        // bytes from offset 36.
                        if (count > 1) {
                            Arrays.sort(keys);
                        }
                        final HashMap<String, FloatTensor> parsed = new HashMap<>();
                        boolean truncated = false;
                        for (final String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            final JSONArray shapeArray = header.getJSONArray(key);
                            final int dimensions = shapeArray.length();
                            final int[] shape = new int[dimensions];
                            // The element count is the product of the dimensions. Shape [2,3]
                            // gives 6 floats and 24 bytes, and an empty shape gives 1 float.
                            int size = 1;
                            for (int k = 0; k < dimensions; ++k) {
                                shape[k] = shapeArray.getInt(k);
                                size *= shape[k];
                            }
                            final int byteCount = size * 4;
                            final int end = offset + byteCount;
                            // If any tensor would run past the end of the file, the whole set is
                            // dropped, including tensors already parsed.
                            if (end > available) {
                                truncated = true;
                                break;
                            }
                            final ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            final FloatTensor tensor = new FloatTensor(shape);
                            // Copies exactly size floats into the tensor's data array, decoded in
                            // little-endian order.
                            dataBuffer.asFloatBuffer().get(tensor.data, 0, size);
                            parsed.put(key, tensor);
                            // The next tensor starts immediately after this one; bytes left over
                            // after the last tensor are not checked.
                            offset = end;
                        }
                        if (!truncated) {
                            weights = parsed;
                        }
                    }
                }
            }
            catch (Exception ex) {
                // unreadable or malformed file: no weights
            }
            catch (Throwable t) {
                // Errors that are not Exceptions go to CrashGuard for this parser, and weights
                // stays null.
                CrashGuard.handle(t, WeightFileParser.class);
            }
        }
        // Builds a copy of the weights under their alias names; it stays null when parsing failed
        // or when an alias maps to null.
        HashMap<String, FloatTensor> renamed = null;
        if (weights != null) {
            renamed = new HashMap<>();
            Map<String, String> aliases;
            // The alias lookup has its own guard, so a failure here only turns off renaming and
            // does not discard the weights.
            if (!CrashGuard.isBlocked(WeightModel.class)) {
                try {
                    aliases = WeightModel.KEY_ALIASES;
                }
                catch (Throwable t) {
                    CrashGuard.handle(t, WeightModel.class);
                    aliases = null;
                }
            }
            else {
                aliases = null;
            }
            for (final Map.Entry<String, FloatTensor> entry : weights.entrySet()) {
                String key = entry.getKey();
                // Keys without an alias keep their own name. An alias mapped to null drops the
                // whole set. If two keys map to the same name, whichever is put last in HashMap
                // iteration order wins.
                // With no alias table (blocked or unreadable), every key keeps its own name.
                if (aliases != null && aliases.containsKey(entry.getKey())) {
                    key = aliases.get(entry.getKey());
                    if (key == null) {
                        renamed = null;
                        break;
                    }
                }
                renamed.put(key, entry.getValue());
            }
        }
        // If the constructor throws on these weights, model stays null and the tasks are left
        // unscheduled.
        WeightModel model = null;
        if (renamed != null) {
            try {
                model = new WeightModel(renamed, null);
            }
            catch (Exception ex) {
                // model could not be built from these weights
            }
        }
        if (model != null) {
            // Each task gets a TaskDispatcher of kind 7 that carries the shared model. It is
            // registered under a key built by a helper from task.a, an underscore, task.d and the
            // suffix _rule.
            for (final ModelManager.a_2 task : (List<ModelManager.a_2>)tasks) {
                final String ruleKey = org.bouncycastle.jcajce.provider.symmetric.a_2.k(new StringBuilder().append(task.a).append('_'), task.d, "_rule");
                ModelManager.a_2.a_3.b(task.c, ruleKey, new TaskDispatcher(task, model, 7));
            }
        }
    }

    /**
     * Called when the deferred component becomes available; the proxy receives the provider.
     */
    @Override
    public void handle(final Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy)this.target, provider);
    }

    /**
     * Kind 0 relays the value as is; every other kind treats it as a barcode scan Result for the
     * presenter.
     */
    @Override
    public void e(final Object o) {
        switch (this.kind) {
            case 0: {
                ((ValueStream.Relay)this.target).deliver(o);
                return;
            }
            default: {
                final ScanPresenter presenter = (ScanPresenter)this.target;
                final Result result = (Result)o;
                if (result == null) {
                    final ScanController.Listener listener = presenter.listener;
                }
                else {
                    // The presenter lock and the resultHandled flag let only the first result of a
                    // decoding pass through; later results are dropped while the flag stays true.
                    synchronized (presenter) {
                        if (!presenter.resultHandled && presenter.decoding) {
                            presenter.resultHandled = true;
                            final FeedbackManager feedback = presenter.feedback;
                            if (feedback != null) {
                                synchronized (feedback) {
                                    if (feedback.vibrationEnabled) {
                                        // Vibrates for 200 ms, checking the flag under the
                                        // feedback object's lock.
                                        feedback.vibrator.vibrate(200L);
                                    }
                                }
                            }
                            // Auto-zoom is tried only for QR codes, only when it is enabled, and
                            // only strictly more than 100 ms after lastZoomTime. With lastZoomTime
                            // 1000, a time of 1100 skips zoom and 1101 tries it.
                            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && presenter.autoZoom && presenter.lastZoomTime + 100L < System.currentTimeMillis()) {
                                final ResultPoint[] resultPoints = result.getResultPoints();
                                if (resultPoints == null || resultPoints.length < 2) {
                                    presenter.handleResult(result);
                                }
                                else {
                                    // The largest distance among the first three points gives an
                                    // estimate of the code's size in pixels. Points (0,0), (3,4)
                                    // and (0,8) give 5, 5 and 8, so 8 is passed on, truncated to
                                    // an int.
                                    float max = ResultPoint.distance(resultPoints[0], resultPoints[1]);
                                    if (resultPoints.length >= 3) {
                                        final float distance = ResultPoint.distance(resultPoints[1], resultPoints[2]);
                                        final float distance2 = ResultPoint.distance(resultPoints[0], resultPoints[2]);
                                        max = Math.max(Math.max(max, distance), distance2);
                                    }
                                    // When zoomToCode returns true, the result is not handled
                                    // here; when it returns false, it is handled directly.
                                    if (!presenter.zoomToCode((int)max, result)) {
                                        presenter.handleResult(result);
                                    }
                                }
                            }
                            else {
                                presenter.handleResult(result);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onImageAvailable(final ImageQueue queue) {
        switch (this.kind) {
            // Other kinds pass the whole queue to the forwarding reader while holding its lock.
            default: {
                final ForwardingImageReader forwardingReader = (ForwardingImageReader)this.target;
                synchronized (forwardingReader.lock) {
                    forwardingReader.forward(queue);
                }
                return;
            }
            case 0: {
                final TaggedImageReader reader = (TaggedImageReader)this.target;
                synchronized (reader.lock) {
                    // A closed reader leaves the queue untouched.
                    if (!reader.closed) {
                        int count = 0;
                        ImageFrame frame;
                        // Drains frames until the queue returns null or maxImages frames are
                        // taken, so with maxImages 4 at most 4 are consumed per call. An
                        // IllegalStateException leaves frame null, so continue goes to the
                        // condition and ends the loop.
                        do {
                            frame = null;
                            try {
                                frame = queue.acquireNext();
                            }
                            catch (IllegalStateException ex) {
                                CameraLog.log("MetadataImageReader", "Failed to acquire next image.", ex);
                                continue;
                            }
                            if (frame != null) {
                                ++count;
                                // Each frame is stored by its capture timestamp, and matchImages
                                // runs after every frame so pairing happens as frames arrive.
                                reader.pendingImages.put(frame.getInfo().timestamp(), frame);
                                reader.matchImages();
                            }
                        } while (frame != null && count < queue.maxImages());
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 8 passes the activity result to the unary callback; every other kind sends it to the
     * handler's result channel.
     */
    @Override
    public void a(final Object o) {
        switch (this.kind) {
            default: {
                final ActivityResultHandler activityResultHandler = (ActivityResultHandler)this.target;
                final androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2)o;
                final ResultSink resultChannel = activityResultHandler.resultChannel;
                resultChannel.send(activityResult);
                return;
            }
            case 8: {
                final UnaryCallback callback = (UnaryCallback)this.target;
                final androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2)o;
                callback.invoke(activityResult);
                return;
            }
        }
    }
}
