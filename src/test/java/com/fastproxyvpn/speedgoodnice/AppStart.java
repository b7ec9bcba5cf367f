/*
 * Runs the app start as one Robolectric test and records every screen it reaches. After
 * BackendStandIn.startForApp runs once for the class, start() resolves the launcher intent and
 * builds each started activity through setup(). It idles the main looper and passes the top
 * activity to write(). The Deque mirrors starts and finishes, so when a top activity finishes,
 * capture moves back to the one beneath it. write() names each capture from a running counter and
 * the activity class, writes a text tree through dump(), and, once the decor view has a size,
 * writes a PNG of it.
 */
package com.fastproxyvpn.speedgoodnice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): starts the app under Robolectric as Android would (application from the
 * manifest, then the launcher activity, then each activity it starts in turn), with the local backend
 * stand-in running, and writes what each screen shows to target/screens (PNG + text dump of visible views).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Resolved against the working directory the test runs in; start() empties it before the first
     * capture.
     */
    private final File out = new File("target/screens");
    /**
     * Running count of captures, incremented before use, so the first file prefix is 01.
     */
    private int screen;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendStandIn.startForApp(0); // before the application starts its first fetches
    }

    @Test
    public void start() throws Exception {
        // Removes captures left by a previous run so numbering starts clean; only files directly
        // inside the folder are deleted.
        for (File old : out.exists() ? out.listFiles() : new File[0]) old.delete();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Deque<Activity> stack = new ArrayDeque<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most 12 steps, and the loop goes on while there is a new intent to build or an
        // activity left on the stack.
        for (int step = 0; step < 12 && (intent != null || !stack.isEmpty()); step++) {
            if (intent != null) {
                // The class comes from the intent's explicit component and is built with that same
                // intent, so its extras reach the activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, intent).setup().get());
            }
            Activity top = stack.peek();
            // Runs up to 3 seconds of posted main-looper work, so delayed navigation and drawing
            // happen before the capture.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            write(top);
            // The first run asks for the privacy consent: agree, as a person starting the app would.
            View agree = top.findViewById(R.id.privacy_btn);
            if (agree != null && agree.isShown()) agree.performClick();
            // A start is recorded on the application or on the activity, depending on which
            // Context made it, so the application is checked first.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) intent = shadowOf(top).getNextStartedActivity();
            // If nothing new started, a finishing top is popped and the next step captures the
            // activity beneath it. Otherwise the same top is captured again on each step until a
            // step past 6 ends the loop, so a resting screen is written up to step 7.
            if (intent == null && top.isFinishing()) stack.pop();
            else if (intent == null && step > 6) break;
        }
    }

    /**
     * Produces file pairs such as 03-MainActivity.txt and .png; the text dump is written even when
     * the view has no size yet.
     */
    private void write(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        try (PrintWriter text = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(root, "", text);
        }
        // Before layout the decor view has zero width or height, and createBitmap rejects that, so
        // only the text file is written then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
                // The quality value has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        System.out.println("screen " + name + " written to " + out);
    }

    /**
     * Pre-order walk: each visible view is printed before its children, two spaces deeper per
     * level, and a view that isn't VISIBLE is skipped with its whole subtree.
     */
    private static void dump(View view, String indent, PrintWriter text) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // App resource IDs lie above 0x00ffffff, with the package in the top byte. Smaller
            // IDs, such as those from View.generateViewId, get no name, and if the lookup still
            // throws, the raw number is printed.
            if (view.getId() > 0x00ffffff) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            id = String.valueOf(view.getId());
        }
        // TextView subclasses such as Button and EditText also print their text in quotes.
        String label = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + label);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", text);
        }
    }
}
