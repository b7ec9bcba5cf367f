/*
 * Handles a tap on a history row's delete control by showing a confirmation dialog for that QR
 * item. Confirming hands the same adapter, position and item to DeleteItemListener, which forwards
 * them to the adapter's item-action callback.
 */
package app.qr;

import android.app.AlertDialog;
import android.view.View;

import com.n.d.e.fragment.QrHistoryAdapter;

import checks.NullChecks;
import databinding.AdapterHistoryItemBinding;

public final class DeleteItemClickListener implements View.OnClickListener {
    public final QrBean item;
    public final int position;
    public final QrHistoryAdapter adapter;
    public final AdapterHistoryItemBinding binding;

    public DeleteItemClickListener(AdapterHistoryItemBinding historyItemBinding, QrBean qrBean, QrHistoryAdapter qrHistoryAdapter, int position) {
        this.binding = historyItemBinding;
        this.item = qrBean;
        this.adapter = qrHistoryAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AdapterHistoryItemBinding historyItemBinding = this.binding;
        QrBean qrBean = this.item;
        QrHistoryAdapter qrHistoryAdapter = this.adapter;
        int position = this.position;
        NullChecks.checkParameterNotNull(historyItemBinding, "$this_apply");
        NullChecks.checkParameterNotNull(qrBean, "$item");
        NullChecks.checkParameterNotNull(qrHistoryAdapter, "this$0");
        // The dialog message is the item's stored content. The position is the one captured when
        // this listener was built and is not re-read at click time.
        AlertDialog create = new AlertDialog.Builder(historyItemBinding.getRoot().getContext()).setTitle("Delete this item?").setMessage(qrBean.content).setPositiveButton("Delete", new DeleteItemListener(qrHistoryAdapter, position, qrBean)).setNegativeButton("Cancel", DialogButtonListener.CANCEL).create();
        create.show();
        // The dialog creates its buttons only when shown, so colors are set after show(): the
        // negative button (-2) turns white and the positive button (-1) turns opaque red.
        create.getButton(-2).setTextColor(-1);
        create.getButton(-1).setTextColor(-65536);
    }
}
