/*
 * Runs when the delete confirmation's positive button is pressed and passes 0, the captured row
 * position and the item to the adapter's onItemAction callback.
 */
package app.qr;

import android.content.DialogInterface;

import com.n.d.e.fragment.QrHistoryAdapter;

import checks.NullChecks;

public final class DeleteItemListener implements DialogInterface.OnClickListener {
    public final QrBean item;
    public final int position;
    public final QrHistoryAdapter adapter;

    public DeleteItemListener(QrHistoryAdapter qrHistoryAdapter, int position, QrBean qrBean) {
        this.adapter = qrHistoryAdapter;
        this.position = position;
        this.item = qrBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        QrHistoryAdapter qrHistoryAdapter = this.adapter;
        int position = this.position;
        QrBean qrBean = this.item;
        NullChecks.checkParameterNotNull(qrHistoryAdapter, "this$0");
        NullChecks.checkParameterNotNull(qrBean, "$item");
        // The dialog's own which argument is ignored, so the outcome depends only on the values
        // fixed at construction.
        qrHistoryAdapter.getOnItemAction().invoke(0, position, qrBean);
    }
}
