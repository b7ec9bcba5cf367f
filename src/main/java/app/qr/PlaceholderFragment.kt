/*
 * Inflates PlaceholderBinding as the fragment's view and stores the binding in a field. Before
 * each inflation it detaches any root left from an earlier inflation; onViewCreated only checks
 * that a context is present.
 */
package app.qr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PlaceholderBinding
import com.test.fengchinetad.AppFFragment

class PlaceholderFragment : AppFFragment(TAG) {
    var binding: PlaceholderBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A root kept from an earlier onCreateView is removed from its old parent first, and any
        // exception is swallowed so inflation still proceeds.
        binding?.run {
            try {
                (root.parent as? ViewGroup)?.removeView(root)
            } catch (e: Exception) {
            }
        }

        binding = PlaceholderBinding.inflate(layoutInflater, container, false)
        binding?.run {
            return root
        }

        return null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context ?: return
    }

    companion object {
        const val TAG = "r"
    }
}
