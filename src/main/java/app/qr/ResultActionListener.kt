/*
 * Click handler for the result screen's copy and share views, chosen by actionType. Type 0 copies
 * content to the clipboard and shows a "Copied" toast; any other value opens a plain-text share
 * chooser. Each click records an analytics event, even when content is null.
 */
package app.qr

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.a.ana.PtnEventTrack
import com.fastproxyvpn.speedgoodnice.R

class ResultActionListener(val content: String?, val fragment: QrResultFragment, val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            0 -> {
                // Null content skips the copy but still records the event below. Clipboard and
                // toast exceptions are swallowed.
                content?.let {
                    try {
                        val clipboardManager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(fragment.getString(R.string.app_name), content)
                        clipboardManager.setPrimaryClip(clip)
                        Toast.makeText(fragment.requireContext(), "Copied", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                    }
                }
                PtnEventTrack.trackEvent(fragment.requireContext(), "rara_qr_scan_result_copy", null)
            }

            else -> {
                content?.let {
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_TEXT, content)
                        intent.type = "text/plain"
                        // The chooser is titled with the app name. A failure to build or start it
                        // is ignored, and the share event is still tracked.
                        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.app_name)))
                    } catch (e: Exception) {
                    }
                }
                PtnEventTrack.trackEvent(fragment.requireContext(), "rara_qr_scan_result_share", null)
            }
        }
    }
}
