/*
 * Shows the QR text passed under the "content" argument, with copy and share actions and a banner.
 * onCreateView builds FqQrScanResultBinding by hand, looking up each child by ID and failing with
 * the missing view's resource name. onViewCreated then reads the stored binding to wire the back,
 * copy and share views. The binding field links the two calls, so onCreateView must have run and
 * stored it first.
 */
package app.qr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.databinding.FqQrScanResultBinding
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppAdHelper
import com.test.fengchinetad.AppFFragment

class QrResultFragment : AppFFragment(TAG) {

    var binding: FqQrScanResultBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Detaches the root from an earlier inflation from its old parent before a fresh binding
        // replaces it; any exception here is ignored.
        binding?.run {
            try {
                (root.parent as? ViewGroup)?.removeView(root)
            } catch (e: Exception) {
            }
        }

        val view = layoutInflater.inflate(R.layout.fq_qr_scan_result, container, false)
        // id always holds the ID being looked up, so a failed lookup names that view below; e.g.
        // if copy and native_container are found but nav_back is not, id is R.id.nav_back.
        var id = R.id.copy
        val copy = ViewBindings.findChildViewById<View>(view, R.id.copy) as LinearLayout?
        if (copy != null) {
            id = R.id.native_container
            val nativeContainer = ViewBindings.findChildViewById<View>(view, R.id.native_container) as FrameLayout?
            if (nativeContainer != null) {
                id = R.id.nav_back
                val navBack = ViewBindings.findChildViewById<View>(view, R.id.nav_back) as ImageView?
                if (navBack != null) {
                    id = R.id.qr_content
                    val qrContent = ViewBindings.findChildViewById<View>(view, R.id.qr_content) as TextView?
                    if (qrContent != null) {
                        id = R.id.share
                        val share = ViewBindings.findChildViewById<View>(view, R.id.share) as LinearLayout?
                        if (share != null) {
                            id = R.id.title
                            val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                            if (title != null) {
                                val newBinding = FqQrScanResultBinding(
                                    view as FrameLayout, copy, nativeContainer, navBack, qrContent, share, title
                                )
                                binding = newBinding
                                return newBinding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null, so the layout must contain all
        // six IDs.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context ?: return
        // When binding is null, no listeners, text or banner are set.
        binding?.run {
            navBack.setOnClickListener(MultiClickListener(this@QrResultFragment, 5))
            navBack.alpha = 0.5f
            // Without a "content" argument the text view gets null and both action listeners
            // receive null content.
            val content = arguments?.getString("content")
            (qrContent as TextView).text = content
            (copy as LinearLayout).setOnClickListener(ResultActionListener(content, this@QrResultFragment, 0))
            (share as LinearLayout).setOnClickListener(ResultActionListener(content, this@QrResultFragment, 1))
            AppAdHelper.showBanner(requireActivity(), nativeContainer, "【collapsible】")
            root.postDelayed(EmptyRunnable.DELAYED, 1000L)
        }
    }

    companion object {
        const val TAG = "scrsfe"

        const val requestCode = 0
    }
}
