package app.qr;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Shared stateless singleton for the StartActivityForResult launcher.
 */
public final class MainResultCallback implements ActivityResultCallback<ActivityResult> {
    public static final MainResultCallback INSTANCE = new MainResultCallback();

    // The result code is read but not acted on.
    @Override
    public void onActivityResult(ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
    }

    /**
     * Appends the three parts in order. For example, ("a", "b", 'c') adds "abc".
     */
    public static void appendChar(String first, String second, char last, StringBuilder builder) {
        builder.append(first + second + last);
    }

    public static void appendStrings(String first, String second, String last, StringBuilder builder) {
        builder.append(first + second + last);
    }
}
