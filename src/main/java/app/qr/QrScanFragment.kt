package app.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.view.PreviewView
import app.contract.GetContentContract
import app.contract.TakePictureContract
import app.databinding.QrScanBinding
import app.qr.analyze.ScanOptions
import app.qr.scan.BaseScanFragment
import app.qr.scan.ScanConfig
import app.qr.scan.ScanMode
import app.qr.scan.ScanPresenter
import app.ui.Views
import com.fastproxyvpn.speedgoodnice.R
import com.google.zxing.Result
import com.king.zxing.ViewfinderView
import com.n.d.e.fragment.ResultCallback
import com.n.d.e.utils.AppAdHelper
import com.test.fengchinetad.AppFragment

class QrScanFragment : BaseScanFragment() {
    var binding: QrScanBinding? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater!!.inflate(R.layout.fg_qr_scan, container, false)
        // id always holds the view being looked up, so when a lookup fails the exception below
        // names the first missing view rather than the last one.
        var id = R.id.banner_container
        val bannerContainer = Views.findChildViewById(view, R.id.banner_container) as FrameLayout?
        if (bannerContainer != null) {
            id = R.id.ivFlashlight
            val ivFlashlight = Views.findChildViewById(view, R.id.ivFlashlight) as ImageView?
            if (ivFlashlight != null) {
                id = R.id.iv_qr_scan_back
                val ivQrScanBack = Views.findChildViewById(view, R.id.iv_qr_scan_back) as ImageView?
                if (ivQrScanBack != null) {
                    id = R.id.previewView
                    val previewView = Views.findChildViewById(view, R.id.previewView) as PreviewView?
                    if (previewView != null) {
                        id = R.id.tv_album
                        val tvAlbum = Views.findChildViewById(view, R.id.tv_album) as ImageView?
                        if (tvAlbum != null) {
                            id = R.id.viewfinderView
                            val viewfinderView = Views.findChildViewById(view, R.id.viewfinderView) as ViewfinderView?
                            if (viewfinderView != null) {
                                // The layout root must be a FrameLayout; any other root type fails
                                // here with ClassCastException.
                                binding = QrScanBinding(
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
        // Reached only when one of the six required children is absent. The resource name comes
        // from id as it stood at the failed lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initPresenter() {
        val scanPresenter = ScanPresenter(this, viewFinder)
        presenter = scanPresenter
        scanPresenter.view = this
        val config = ScanConfig().apply {
            mode = ScanMode.DEFAULT
            playBeep = false
            zoom = 0.8f
            orientation = 0
            flashMode = 0
        }
        // presenter holds the ScanPresenter assigned above, so this cast cannot fail.
        val current = presenter as ScanPresenter
        current.controller?.enabled = false
        current.active = true
        current.options = ScanOptions(config)
    }

    override fun initUi() {
        super.initUi()
        binding?.apply {
            (mainView as ImageView).setOnClickListener(MultiClickListener(this@QrScanFragment, 4))
            val takePictureLauncher =
                registerForActivityResult(TakePictureContract(), ResultCallback(this@QrScanFragment, 1))
            val pickImageLauncher =
                registerForActivityResult(GetContentContract(), ResultCallback(this@apply, 2))
            (contentView as ImageView).setOnClickListener(
                PickerClickListener(this@QrScanFragment, takePictureLauncher, pickImageLauncher, 2)
            )
            AppAdHelper.showBanner(requireActivity(), container, null)
        }
    }

    override fun onScanResult(result: Result?): Boolean {
        // With no context, showResult would fail in requireContext, so the result is dropped but
        // still reported as handled.
        context ?: return true
        // Null or empty text is ignored. Decoding is cleared only for a real result, before the
        // result screen is launched.
        result?.text?.takeIf { it.isNotEmpty() }?.let { text ->
            (presenter as ScanPresenter).decoding = false
            showResult(text)
        }
        return true
    }

    fun showResult(result: String) {
        // The text travels under the key "content", which QrResultFragment reads back in
        // onViewCreated.
        val data = Bundle().apply {
            putString("content", result)
        }
        AppFragment.launch(requireContext(), AppFragment.FRAGMENT_QR_SCAN_RESULT, data)
        // Finishing the host activity means Back from the result screen does not return to this
        // scanner.
        activity?.finish()
    }

    companion object {
        const val defaultMode = 0
    }

}
