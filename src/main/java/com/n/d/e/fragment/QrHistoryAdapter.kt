/*
 * Shows QrBean history records in a RecyclerView, one row per entry in the public items list,
 * whose size is the item count. onCreateViewHolder inflates the row layout and checks its four
 * child views before wrapping them in a binding. onBindViewHolder fills the icon, content and
 * timestamp, then attaches listeners to the row and its more button, giving the delete listener
 * this adapter and the bound position. Callers change items directly.
 */
package com.n.d.e.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fastproxyvpn.speedgoodnice.R
import app.qr.DeleteItemClickListener
import app.qr.QrBean
import app.qr.SpeedTestClickListener
import androidx.viewbinding.ViewBindings
import databinding.AdapterHistoryItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QrHistoryAdapter(val onItemAction: (id: Int, index: Int, qrBean: QrBean) -> Unit) :
    RecyclerView.Adapter<QrHistoryAdapter.HistoryViewHolder>() {

    val items = mutableListOf<QrBean>()
    /**
     * A single formatter is built on first use and reused for every row. The English locale fixes
     * weekday and month names regardless of the device language.
     */
    private val dateFormat by lazy { SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH) }

    override fun onBindViewHolder(holder: QrHistoryAdapter.HistoryViewHolder, position: Int) {
        val qr = items[position]
        val vb = holder.binding
        // Types 2 and 3 share the same icon. Any value outside 0 to 11, such as 12 or -1, gets the
        // generic icon.
        val types = when (qr.type) {
            0 -> R.drawable.qr_history_webink
            1 -> R.drawable.qr_history_text
            2 -> R.drawable.qr_history_mecard
            3 -> R.drawable.qr_history_mecard
            4 -> R.drawable.qr_history_mail
            5 -> R.drawable.qr_history_cell
            6 -> R.drawable.qr_history_facebook
            7 -> R.drawable.qr_history_twitter
            8 -> R.drawable.qr_history_linkedln
            9 -> R.drawable.qr_history_youtube
            10 -> R.drawable.qr_history_wifi
            11 -> R.drawable.qr_history_google_play
            else -> R.drawable.qr_history_more
        }
        vb.icon.setImageResource(types)
        vb.content.text = qr.content
        try {
            // qr.time is passed to Date(long), so it is read as epoch milliseconds. If formatting
            // throws, the recycled row keeps its previous time text.
            vb.time.text = dateFormat.format(Date(qr.time))
        } catch (e: Exception) {
        }
        vb.root.setOnClickListener(SpeedTestClickListener(vb, qr, 4))
        vb.findMore.setOnClickListener(DeleteItemClickListener(vb, qr, this, position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QrHistoryAdapter.HistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_item, parent, false)
        // Holds the ID currently being looked up, so the exception names the first missing child,
        // checked in the order content, find_more, icon, time.
        var missingId = R.id.content
        val content = ViewBindings.findChildViewById<View>(view, R.id.content) as TextView?
        if (content != null) {
            missingId = R.id.find_more
            val findMore = ViewBindings.findChildViewById<View>(view, R.id.find_more) as ImageView?
            if (findMore != null) {
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<View>(view, R.id.icon) as ImageView?
                if (icon != null) {
                    missingId = R.id.time
                    val time = ViewBindings.findChildViewById<View>(view, R.id.time) as TextView?
                    if (time != null) {
                        // The cast requires the row layout's top-level view to be a LinearLayout.
                        val binding = AdapterHistoryItemBinding(view as LinearLayout, content, findMore, icon, time)
                        return HistoryViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class HistoryViewHolder(val binding: AdapterHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

}
