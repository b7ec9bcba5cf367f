package app.qr;

import android.content.DialogInterface;

/**
 * Shared dialog button listener; CANCEL closes the dialog and does nothing else.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener CANCEL = new DialogButtonListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
