/*
 * Click listener that dismisses the popup it was given, no matter which view was clicked.
 */
package app.promo;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissOnClick implements View.OnClickListener {
    public final PopupWindow popupWindow;

    public DismissOnClick(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
