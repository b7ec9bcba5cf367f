/*
 * Camera QR scanning screen built on the zxing CaptureFragment. createRootView builds
 * FgQrScanBinding by ID lookup, initCameraScan sets the decode area and analyzer on cameraScan,
 * and initUI wires the back and album views and a banner. Decoded results come back to this
 * fragment through onScanResultCallback. A non-empty text stops analysis, launches the result
 * screen with the text under "content" and finishes the hosting activity.
 */
package app.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import app.databinding.FgQrScanBinding
import com.king.zxing.CaptureFragment
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.fastproxyvpn.speedgoodnice.R
import com.google.zxing.Result
import com.king.zxing.ViewfinderView
import com.n.d.e.fragment.ResultCallback
import com.n.d.e.utils.AppAdHelper
import com.test.fengchinetad.AppFragment

class QrScanFragment : CaptureFragment() {
    var binding: FgQrScanBinding? = null

    override fun createRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        // inflater is force-unwrapped, so a null inflater throws here.
        val view = inflater!!.inflate(R.layout.fg_qr_scan, container, false)
        // id follows each lookup so the exception below names the first missing one of the six
        // IDs; e.g. a missing previewView reports R.id.previewView.
        var id = R.id.banner_container
        val bannerContainer = ViewBindings.findChildViewById<View>(view, R.id.banner_container) as FrameLayout?
        if (bannerContainer != null) {
            id = R.id.ivFlashlight
            val ivFlashlight = ViewBindings.findChildViewById<View>(view, R.id.ivFlashlight) as ImageView?
            if (ivFlashlight != null) {
                id = R.id.iv_qr_scan_back
                val ivQrScanBack = ViewBindings.findChildViewById<View>(view, R.id.iv_qr_scan_back) as ImageView?
                if (ivQrScanBack != null) {
                    id = R.id.previewView
                    val previewView = ViewBindings.findChildViewById<View>(view, R.id.previewView) as PreviewView?
                    if (previewView != null) {
                        id = R.id.tv_album
                        val tvAlbum = ViewBindings.findChildViewById<View>(view, R.id.tv_album) as ImageView?
                        if (tvAlbum != null) {
                            id = R.id.viewfinderView
                            val viewfinderView = ViewBindings.findChildViewById<View>(view, R.id.viewfinderView) as ViewfinderView?
                            if (viewfinderView != null) {
                                binding = FgQrScanBinding(
                                    view as FrameLayout, bannerContainer, ivFlashlight, ivQrScanBack,
                                    previewView, tvAlbum, viewfinderView
                                )
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initCameraScan() {
        super.initCameraScan()
        val scanPresenter = cameraScan
        // Registers this fragment as the result callback, so decoded results arrive in
        // onScanResultCallback below.
        scanPresenter.setOnScanResultCallback(this)
        // Full-area scanning is off, so decoding is limited to an area sized by areaRectRatio 0.8
        // relative to the preview. Both offsets are 0, so the area is not shifted. DEFAULT_HINTS
        // selects the formats to decode.
        val config = DecodeConfig().apply {
            hints = DecodeFormatManager.DEFAULT_HINTS
            isFullAreaScan = false
            areaRectRatio = 0.8f
            areaRectVerticalOffset = 0
            areaRectHorizontalOffset = 0
        }
        // cameraScan is the DefaultCameraScan super.initCameraScan() made.
        val current = cameraScan
        // Turns off the beep, enables auto zoom and installs a MultiFormatAnalyzer built from the
        // config above.
        current.setPlayBeep(false)
        current.setNeedAutoZoom(true)
        current.setAnalyzer(MultiFormatAnalyzer(config))
    }

    override fun initUI() {
        super.initUI()
        binding?.apply {
            (ivQrScanBack as ImageView).setOnClickListener(MultiClickListener(this@QrScanFragment, 4))
            // Both launchers are registered here during view setup; the AndroidX Activity Result
            // API rejects registration once the fragment is past its created state.
            val retrieveImageLauncher =
                registerForActivityResult(ActivityResultContracts.GetContent(), ResultCallback(this@QrScanFragment, 1))
            val requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultCallback(this@apply, 2))
            (tvAlbum as ImageView).setOnClickListener(
                PickerClickListener(this@QrScanFragment, retrieveImageLauncher, requestPermissionLauncher, 2)
            )
            AppAdHelper.showBanner(requireActivity(), bannerContainer, null)
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // A detached fragment ignores the result. Null or empty text leaves analysis running, so
        // scanning continues until a non-empty decode arrives.
        context ?: return true
        result?.text?.takeIf { it.isNotEmpty() }?.let { text ->
            cameraScan.setAnalyzeImage(false)
            showResult(text)
        }
        return true
    }

    fun showResult(result: String) {
        val data = Bundle().apply {
            putString("content", result)
        }
        // QrResultFragment reads the text back from the same "content" key. Finishing the activity
        // afterwards means going back from the result does not return to this scanner.
        AppFragment.launch(requireContext(), AppFragment.FRAGMENT_QR_SCAN_RESULT, data)
        activity?.finish()
    }

    companion object {
        const val defaultMode = 0
    }

}
