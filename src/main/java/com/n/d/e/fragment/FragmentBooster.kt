/*
 * Builds and runs a booster screen fragment. onCreateView inflates fg_booster, looks up each
 * required child view by id and wraps them in a FragmentBoosterBinding. It throws a
 * NullPointerException naming the first id it cannot find. onViewCreated then starts a looping
 * Lottie animation, resets processes and freedBytes, and calls AppUtils.killRunningApps with a
 * callback that records each reported app and asks ActivityManager to kill its background
 * processes. It also posts delayed BoosterRunnable steps, attaches BoosterClickListener instances
 * with modes 0, 1 and 2, and onDestroyView clears binding so later steps can tell the view is
 * gone.
 */
package com.n.d.e.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppUtils
import com.test.fengchinetad.AppFFragment
import app.qr.BoosterClickListener
import androidx.viewbinding.ViewBindings
import databinding.FragmentBoosterBinding

class FragmentBooster : AppFFragment("setting") {
    @JvmField
    val processes: MutableList<AppUtils.ApkInfo> = mutableListOf()
    @JvmField
    var binding: FragmentBoosterBinding? = null
    @JvmField
    var freedBytes: Long = 0
    @JvmField
    var finished = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A binding left over from an earlier view may still hold a root attached to some parent,
        // so that root is detached first. Any exception here is swallowed so the new inflation
        // still runs.
        if (this.binding != null) {
            try {
                val parent = this.binding?.root?.parent as? ViewGroup
                parent?.removeView(this.binding?.root)
            } catch (ignored: Exception) {

            }
        }

        // Inflates with the fragment's own layoutInflater rather than the inflater parameter, and
        // with attachToRoot false so the caller attaches the returned view.
        val inflate = layoutInflater.inflate(R.layout.fg_booster, container, false)

        // The lookups are nested in a fixed order and the first missing id wins the error. For
        // example, with app_icon present but app_name absent, the message names app_name and no
        // later id is checked.
        val appIcon = ViewBindings.findChildViewById<View>(inflate, R.id.app_icon) as ImageView?
        if (appIcon != null) {
            val appName = ViewBindings.findChildViewById<View>(inflate, R.id.app_name) as TextView?
            if (appName != null) {
                val checkNetStatus =
                    ViewBindings.findChildViewById<View>(inflate, R.id.check_net_status) as FrameLayout?
                if (checkNetStatus != null) {
                    val layout1 = ViewBindings.findChildViewById<View>(inflate, R.id.layout_1) as LinearLayout?
                    if (layout1 != null) {
                        val layout2 =
                            ViewBindings.findChildViewById<View>(inflate, R.id.layout_2) as LinearLayout?
                        if (layout2 != null) {
                            val lottieAnim =
                                ViewBindings.findChildViewById<View>(inflate, R.id.lottie_anim) as LottieAnimationView?
                            if (lottieAnim != null) {
                                val nativeAdContainer =
                                    ViewBindings.findChildViewById<View>(inflate, R.id.native_ad_container) as FrameLayout?
                                if (nativeAdContainer != null) {
                                    val navBack =
                                        ViewBindings.findChildViewById<View>(inflate, R.id.nav_back) as ImageView?
                                    if (navBack != null) {
                                        val resultLayout =
                                            ViewBindings.findChildViewById<View>(inflate, R.id.result_layout) as LinearLayout?
                                        if (resultLayout != null) {
                                            val resultMsg =
                                                ViewBindings.findChildViewById<View>(inflate, R.id.result_msg) as TextView?
                                            if (resultMsg != null) {
                                                val connectNow =
                                                    ViewBindings.findChildViewById<View>(inflate, R.id.vp_connect_now) as FrameLayout?
                                                if (connectNow != null) {
                                                    // The layout's root must itself be a FrameLayout, or
                                                    // this cast throws ClassCastException.
                                                    val rootLayout = inflate as FrameLayout
                                                    // Arguments are positional, so their order must
                                                    // match the FragmentBoosterBinding constructor
                                                    // exactly.
                                                    val pageBinding = FragmentBoosterBinding(
                                                        rootLayout,
                                                        appIcon,
                                                        appName,
                                                        checkNetStatus,
                                                        layout1,
                                                        layout2,
                                                        lottieAnim,
                                                        nativeAdContainer,
                                                        navBack,
                                                        resultLayout,
                                                        resultMsg,
                                                        connectNow
                                                    )
                                                    // The field is only assigned once all eleven child
                                                    // views were found, so a failed lookup leaves any
                                                    // earlier binding in place.
                                                    this.binding = pageBinding
                                                    return rootLayout
                                                }
                                                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                                    R.id.vp_connect_now
                                                )}")
                                            } else {
                                                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                                    R.id.result_msg
                                                )}")
                                            }
                                        } else {
                                            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                                R.id.result_layout
                                            )}")
                                        }
                                    } else {
                                        throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                            R.id.nav_back
                                        )}")
                                    }

                                } else {
                                    throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                        R.id.native_ad_container
                                    )}")
                                }

                            } else {
                                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                    R.id.lottie_anim
                                )}")
                            }

                        } else {
                            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                                R.id.layout_2
                            )}")
                        }

                    } else {
                        throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                            R.id.layout_1
                        )}")
                    }

                } else {
                    throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                        R.id.check_net_status
                    )}")
                }

            } else {
                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                    R.id.app_name
                )}")
            }

        } else {
            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(
                R.id.app_icon
            )}")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment without a context is not attached, so no animation, scan or listener is set
        // up.
        if (context == null) return

        binding?.let { binding ->
            binding.lottieAnim.apply {
                // INFINITE with RESTART makes the animation loop from the start until the view is
                // torn down.
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                playAnimation()
            }

            // Progress value 1 is skipped. Any other report with a non-null app is recorded and
            // killed. The catch keeps one failure, including requireContext() throwing after
            // detach, from escaping the callback. A new view scans afresh, so nothing is counted
            // twice.
            processes.clear()
            freedBytes = 0
            AppUtils.killRunningApps(requireContext(), 3, { progress, applicationInfo ->
                if (progress == 1) {
                    return@killRunningApps
                }
                try {
                    if (applicationInfo != null) {
                        processes.add(applicationInfo)
                        // A missing size adds nothing. For example, sizes 100, null and 50 leave
                        // freedBytes at 150.
                        freedBytes += applicationInfo.size ?: 0L
                        val context = requireContext()
                        // The one-element array means killBackgroundProcesses runs exactly once
                        // per reported app.
                        val apps = arrayOf(applicationInfo)
                        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        for (app in apps) {
                            // Android throws SecurityException here without the
                            // KILL_BACKGROUND_PROCESSES permission, and the surrounding catch
                            // absorbs it.
                            manager.killBackgroundProcesses(app.packageName)
                        }
                    }
                } catch (ignored: Exception) {

                }
            })
            try {
                // This reads this.binding again instead of the let parameter, and posts mode 2
                // only if a binding is still present, 300 ms later on appIcon.
                val current = this.binding
                if (current != null) {
                    current.appIcon.postDelayed(BoosterRunnable(this, current, 2), 300)
                }
            } catch (_: Exception) {
            }

            // Each clickable view gets its own BoosterClickListener mode: 0 for navBack, 1 for
            // vpConnectNow and 2 for checkNetStatus.
            binding.navBack.setOnClickListener(BoosterClickListener(this, 0))
            // The delay is drawn uniformly from the inclusive range 6000 to 7000 ms on each view
            // creation, so mode 0 runs at a slightly different time each visit.
            binding.navBack.postDelayed(
                BoosterRunnable(this, binding, 0),
                (6000L..7000L).random()
            )

            binding.vpConnectNow.setOnClickListener(BoosterClickListener(this, 1))

            binding.checkNetStatus.setOnClickListener(BoosterClickListener(this, 2))
        }
    }


    // The destroyed view is let go; the delayed steps read this.binding and end on null.
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held by the
        // fragment instance, which may outlive it.
        binding = null
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    // True unless the result layout is currently visible.
    override fun isStartFragment(): Boolean =
        this.binding?.resultLayout?.visibility != View.VISIBLE
}
