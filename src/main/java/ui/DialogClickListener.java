/*
 * One click handler whose action depends on kind: 0 and 1 dismiss a PopupWindow target, and any
 * other value records the quit event and finishes a MainActivity target.
 */
package ui;

import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;

import com.a.ana.PtnEventTrack;
import com.test.fengchinetad.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                PopupWindow popup = (PopupWindow) target;
                popup.dismiss();
                return;
            }
            case 1: {
                PopupWindow popup = (PopupWindow) target;
                popup.dismiss();
                return;
            }
            default:
                // The target must match the kind or this cast throws ClassCastException; for
                // example, kind 2 needs a MainActivity.
                ComponentActivity activity = (MainActivity) target;
                PtnEventTrack.INSTANCE.trackEvent(activity, "rara_exit_dialog_quit", null);
                activity.finish();
        }
    }
}
