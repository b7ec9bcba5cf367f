/*
 * Runs a six-second speed test and passes the final download figure to the result screen.
 * onCreateView builds the binding by hand, and onViewCreated wires the buttons, scales the
 * speedometer and calls testSpeed. testSpeed checks connectivity and resets the counters shared
 * through SpeedHelper. It then drives an animator from 0 to 100, whose update listener supplies
 * the speeds. The views are redrawn at each tenth step, and at 100 the result fragment is launched
 * and the activity finished. Because the animator is held in SpeedHelper rather than here,
 * onDetach cancels and clears it.
 */
package com.n.d.e.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewbinding.ViewBindings
import com.afra55.speedometer.SpeedometerDialog
import com.fastproxyvpn.speedgoodnice.R
import databinding.FragmentSpeedTestBinding
import androidx.lifecycle.lifecycleScope
import ui.setup
import com.test.fengchinetad.AppFFragment
import com.test.fengchinetad.AppFragment
import app.promo.AnimationUpdateListener
import app.promo.SpeedHelper
import app.qr.MultiClickListener
import app.qr.SpeedTestClickListener

class FragmentSpeedTest : AppFFragment("spt") {

    companion object {
        const val defaultIndex =0
    }


    /**
     * Null until an inflation finds all eleven views; onViewCreated skips all setup while it is
     * null.
     */
    private var binding: FragmentSpeedTestBinding? = null

    /**
     * Last progress value drawn. Its start value of -1 lets progress 0 be drawn, and it stops a
     * repeated callback with the same value from redrawing or launching the result twice.
     */
    private var lastSpeed = -1

    /**
     * Lookups run in a fixed order, with id updated before each one, so the thrown message names
     * the first absent view. The binding is set only when all eleven are present.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding?.let {
            // Detach the previous root before a new one is inflated
            try {
                val parent = binding?.root?.parent
                if (parent is ViewGroup) {
                    parent.removeView(binding?.root)
                }
            } catch (exception: Exception) {

            }
        }

        // Bind the layout's views; a missing one is reported by its resource name
        val view = layoutInflater.inflate(R.layout.fq_speed_test, container, false)
        var id = R.id.meter_number
        val meterNumber = ViewBindings.findChildViewById<TextView>(view, id)
        if (meterNumber != null) {
            id = R.id.meter_unit
            val meterUnit = ViewBindings.findChildViewById<TextView>(view, id)
            if (meterUnit != null) {
                id = R.id.native_container
                val nativeContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
                if (nativeContainer != null) {
                    id = R.id.nav_back
                    val navBack = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (navBack != null) {
                        id = R.id.speed_down_tv
                        val speedDownTv = ViewBindings.findChildViewById<TextView>(view, id)
                        if (speedDownTv != null) {
                            id = R.id.speed_down_tv_unit
                            val speedDownTvUnit = ViewBindings.findChildViewById<TextView>(view, id)
                            if (speedDownTvUnit != null) {
                                id = R.id.speed_ok
                                val speedOk = ViewBindings.findChildViewById<TextView>(view, id)
                                if (speedOk != null) {
                                    id = R.id.speed_up_tv
                                    val speedUpTv = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (speedUpTv != null) {
                                        id = R.id.speed_up_tv_unit
                                        val speedUpTvUnit = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (speedUpTvUnit != null) {
                                            id = R.id.test_speedometer
                                            val testSpeedometer =
                                                ViewBindings.findChildViewById<SpeedometerDialog>(view, id)
                                            if (testSpeedometer != null) {
                                                id = R.id.title
                                                val title = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (title != null) {
                                                    // The cast requires the layout's root to be a
                                                    // FrameLayout; any other root type throws
                                                    // ClassCastException here.
                                                    val root = view as FrameLayout
                                                    binding = FragmentSpeedTestBinding(
                                                        root, meterNumber, meterUnit, nativeContainer, navBack,
                                                        speedDownTv, speedDownTvUnit, speedOk, speedUpTv,
                                                        speedUpTvUnit, testSpeedometer, title
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id still names that view, for example speed_ok
        // if the seven views before it were found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Cancelling stops further update callbacks for this fragment. Clearing the shared reference
     * leaves no animator for the next run to cancel.
     */
    override fun onDetach() {
        super.onDetach()
        kotlin.run {
            SpeedHelper.animator?.cancel()
            SpeedHelper.animator =null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (context == null) {
            return
        }
        binding?.let { binding ->
            binding.navBack.setOnClickListener(MultiClickListener(this, 6))

            binding.navBack.setup()
            binding.speedOk.setOnClickListener(SpeedTestClickListener(this, binding, 2))

            // The meter range is set before the first test starts: lower limit 0, maximum 1024.
            binding.testSpeedometer.setLimitNumber(0)
            binding.testSpeedometer.setMaxNumber(1024f)

            testSpeed()
        }
    }

    /**
     * Each call that passes the connectivity check resets lastSpeed, hides speedOk and replaces
     * any running animator. A call that fails the check only shows a toast and leaves the views
     * unchanged.
     */
    fun testSpeed() {

        val context = requireContext()
        // A failed lookup does not block the test
        val connected = try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, which counts as not
            // connected.
            val info = connectivityManager.activeNetworkInfo
            info != null && info.isConnected
        } catch (e: Exception) {
            true
        }

        if (!connected) {
            Toast.makeText(requireContext(), "Network not connected",
                Toast.LENGTH_SHORT).show()

            return
        }

        // Reset so the first tick of a new run passes the redraw guard, even though the previous
        // run ended at 100.
        lastSpeed = -1
        binding?.speedOk?.visibility = View.GONE


        // launchWhenStarted waits until the fragment is at least STARTED before the block runs, so
        // the counters are reset and the animator created only then.
        lifecycleScope.launchWhenStarted {
            val applicationContext = requireContext()
            // Peaks and byte and time baselines are zeroed, so figures from an earlier run do not
            // carry into this one.
            SpeedHelper.maxDownloadSpeed = 0
            SpeedHelper.maxUploadSpeed = 0

            SpeedHelper.lastDownloadBytes = 0
            SpeedHelper.lastUploadBytes = 0
            SpeedHelper.lastDownloadTime = 0
            SpeedHelper.lastUploadTime = 0

            // The previous animator is cancelled before the shared reference is replaced;
            // otherwise it would keep running and updating the views alongside the new one.
            SpeedHelper.animator?.cancel()
            // Runs 0 to 100 linearly over 6000 ms, so progress advances about one unit every 60 ms
            // and each tenth step comes roughly every 600 ms.
            SpeedHelper.animator = ValueAnimator.ofInt(0, 100)
            SpeedHelper.animator?.interpolator = LinearInterpolator()
            SpeedHelper.animator?.duration = 6000

            // The listener receives progress, download speed and upload speed, and the fourth
            // value is ignored. The surrounding try discards any exception, such as requireContext
            // failing after detach, so a failed tick does not stop the animator.
            SpeedHelper.animator?.addUpdateListener(AnimationUpdateListener({
                currentValue, downloadSpeedKBps, uploadSpeedKBps, _->

                try {
                    // Refresh the readings once per 10 percent of progress
                    if (currentValue % 10 == 0 && lastSpeed != currentValue) {
                        lastSpeed = currentValue

                        binding?.run {
                            // Speeds are shown as the raw integers received, with no unit
                            // conversion here.
                            speedUpTv.text = (uploadSpeedKBps ).toString()
                            meterNumber.text = (downloadSpeedKBps ).toString()
                            speedDownTv.text = (downloadSpeedKBps ).toString()
                            testSpeedometer.setCurrentNumber(downloadSpeedKBps)
                        }

                        // At 100, the download speed of this tick becomes the result, not
                        // SpeedHelper.maxDownloadSpeed. For example, a last reading of 850 opens
                        // the result with speed_number 850, which the result screen labels 1080DP.
                        if (currentValue >= 100) {
                            val peakSpeed = downloadSpeedKBps
                            val bundle = Bundle().apply {
                                putInt("speed_number", peakSpeed)
                            }

                            AppFragment.launch(requireContext(), AppFragment.FRAGMENT_SPEED_RESULT, bundle)
                            // The hosting activity is finished after the launch, so the test
                            // screen does not remain once the result opens.
                            this@FragmentSpeedTest.activity?.finish()
                        }
                    }
                } catch (e: Exception) {
                }
            }, applicationContext))

            SpeedHelper.animator?.start()
        }
    }
}
