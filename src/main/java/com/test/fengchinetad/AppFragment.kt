/*
 * Hosts one fragment per activity instance, chosen by the class name in the "csnme" extra, with
 * the "extra_value" bundle as its arguments. The companion's launch builds that intent, drops a
 * request for the page that is already current, logs a page event, and then either starts the
 * activity or, for nine ad-gated pages, hands the intent to the ad event channel. onResume and
 * onDestroy keep currentPage pointing at the visible page. Back presses on the same nine pages
 * send an ad event before the normal back handling, and a start fragment swallows back presses.
 */
package com.test.fengchinetad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.a.ad.PtnAdEventLiveData
import com.a.ana.PtnEventTrack
import com.fastproxyvpn.speedgoodnice.databinding.AppFragmentBinding
import com.n.d.e.fragment.FragmentBooster
import com.n.d.e.fragment.FragmentQrCreate
import com.n.d.e.fragment.FragmentSecurity
import com.n.d.e.fragment.FragmentServerList
import com.n.d.e.fragment.FragmentSpeedResult
import com.n.d.e.fragment.FragmentSpeedTest
import com.n.d.e.fragment.FragmentStart
import com.n.d.e.fragment.FragmentVpResult
import app.qr.AboutFragment
import app.qr.PlaceholderFragment
import app.qr.PrivacyFragment
import app.qr.QrInputFragment
import app.qr.QrResultFragment
import app.qr.QrScanFragment
import app.qr.SettingFragment

class AppFragment : AppCompatActivity() {
    private val binding by lazy {
        AppFragmentBinding.inflate(layoutInflater)
    }
    private var currentFragment: Fragment? = null
    private val extraBundle: Bundle? by lazy {
        intent.getBundleExtra("extra_value")
    }
    private val fragmentClassName: String? by lazy {
        intent.getStringExtra("csnme")
    }

    companion object {
        /**
         * Class name of the page most recently launched or resumed. launch ignores a request equal
         * to it, and it is reset to an empty string when that page's activity is destroyed.
         */
        var currentPage: String? = ""
        /** This companion, under the name the Java callers read it by. */
        @JvmField val companion = this
        @JvmField val FRAGMENT_REPORT_SUCCESS = PlaceholderFragment::class.java.name
        @JvmField val FRAGMENT_REPORT_FAIL = PlaceholderFragment::class.java.name
        @JvmField val FRAGMENT_START = FragmentStart::class.java.name
        @JvmField val FRAGMENT_SERVER_LIST = FragmentServerList::class.java.name
        @JvmField val FRAGMENT_VP_RESULT = FragmentVpResult::class.java.name
        @JvmField val FRAGMENT_QR_INPUT = QrInputFragment::class.java.name
        @JvmField val FRAGMENT_QR_CREATE = FragmentQrCreate::class.java.name
        @JvmField val FRAGMENT_QR_SCAN = QrScanFragment::class.java.name
        @JvmField val FRAGMENT_QR_SCAN_RESULT = QrResultFragment::class.java.name
        @JvmField val FRAGMENT_PRIVACY = PrivacyFragment::class.java.name
        @JvmField val FRAGMENT_SPEED_TEST = FragmentSpeedTest::class.java.name
        @JvmField val FRAGMENT_SPEED_RESULT = FragmentSpeedResult::class.java.name
        @JvmField val FRAGMENT_ABOUT = AboutFragment::class.java.name
        @JvmField val FRAGMENT_EXTRA = SettingFragment::class.java.name
        @JvmField val FRAGMENT_SECURITY = FragmentSecurity::class.java.name
        @JvmField val FRAGMENT_BOOSTER = FragmentBooster::class.java.name
        @JvmStatic
        fun launch(context: Context, fragmentClassName: String?, value: Bundle?) {
            // currentPage is set before the activity exists, so a quick second call for the same
            // page is dropped, on the ad-event path too.
            if (fragmentClassName == currentPage) return
            currentPage = fragmentClassName
            val intent = Intent(context, AppFragment::class.java)
            intent.putExtra("csnme", fragmentClassName)
            var extra: Int? = null
            if (value != null) {
                intent.putExtra("extra_value", value)
                // getInt gives 0 when "type" is absent, and with no bundle extra stays null. For
                // type 2, FRAGMENT_QR_INPUT yields "qr_input_2"; with no bundle it yields
                // "qr_input_null".
                extra = value.getInt("type")
            }
            val pageName = when (fragmentClassName) {
                FRAGMENT_REPORT_SUCCESS -> {
                    "report_success"
                }
                FRAGMENT_REPORT_FAIL -> {
                    "report_fail"
                }
                FRAGMENT_START -> {
                    ""
                }
                FRAGMENT_SERVER_LIST -> {
                    "server_list"
                }
                FRAGMENT_VP_RESULT -> {
                    "vp_result"
                }
                FRAGMENT_QR_INPUT -> {
                    "qr_input_$extra"
                }
                FRAGMENT_QR_CREATE -> {
                    "qr_create_$extra"
                }
                FRAGMENT_QR_SCAN -> {
                    "qr_scan"
                }
                FRAGMENT_QR_SCAN_RESULT -> {
                    "qr_scan_result"
                }
                FRAGMENT_PRIVACY -> {
                    "privacy"
                }
                FRAGMENT_SPEED_TEST -> {
                    "speed_test"
                }
                FRAGMENT_ABOUT -> {
                    "about"
                }
                else -> ""
            }
            // An empty name sends no event, which covers the start page and every class that falls
            // to else. The server list is logged as "rara_ui_server_list".
            if (pageName.isNotEmpty()) {
                PtnEventTrack.trackEvent(context, "rara_ui_${pageName}", null)
            }
            if (fragmentClassName == FRAGMENT_SERVER_LIST
                || fragmentClassName == FRAGMENT_QR_INPUT
                || fragmentClassName == FRAGMENT_QR_CREATE
                || fragmentClassName == FRAGMENT_QR_SCAN_RESULT
                || fragmentClassName == FRAGMENT_VP_RESULT
                || fragmentClassName == FRAGMENT_SPEED_TEST
                || fragmentClassName == FRAGMENT_SPEED_RESULT
                || fragmentClassName == FRAGMENT_SECURITY
                || fragmentClassName == FRAGMENT_BOOSTER
            ) {
                // These pages are not started here; the built intent travels as the payload of the
                // ad event.
                PtnAdEventLiveData.sendEvent("show_inter_enter", intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = currentFragment
        var backHandled = false
        // Back on a start fragment does nothing at all, not even the default back action.
        if (fragment is AppFFragment && fragment.isStartFragment()) {
            backHandled = true
        }
        if (backHandled.not()) {
            // These are the same nine pages as the ad-gated set in launch; each sends show_inter
            // before the default back handling runs.
            when (getFragmentClassName()) {
                FRAGMENT_SERVER_LIST -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_QR_INPUT -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_QR_CREATE -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_QR_SCAN_RESULT -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_VP_RESULT -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_SPEED_TEST -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_SPEED_RESULT -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_SECURITY -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
                FRAGMENT_BOOSTER -> {
                    PtnAdEventLiveData.sendEvent("show_inter")
                }
            }
            // Going through the dispatcher lets registered back callbacks still take part.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (getFragmentClassName().isNullOrEmpty().not()) {
            try {
                // An unknown or non-fragment class name throws here. It is swallowed, leaving
                // currentFragment null so the activity finishes. A recreated activity takes back
                // the fragment the manager restored instead of adding a second one.
                currentFragment = supportFragmentManager.findFragmentById(binding.appFragmentLayout.id) ?:
                    supportFragmentManager.fragmentFactory.instantiate(classLoader, getFragmentClassName()!!)
            } catch (e: Exception) {
            }
        }
        // Arguments are set before the fragment is committed, so its own lifecycle can read them.
        if (currentFragment != null) {
            if (extraBundle != null) {
                currentFragment!!.arguments = extraBundle
            }
            val containerViewId = binding.appFragmentLayout.id
            val fragment = currentFragment!!
            try {
                val transaction = supportFragmentManager.beginTransaction()
                // An AppFFragment names its own tag; other fragments are tagged by their simple
                // class name.
                val tag = if (fragment is AppFFragment) fragment.fragmentTag else fragment::class.simpleName
                // A fragment restored by the manager is already added, and adding it again would
                // throw, so it is shown instead.
                if (!fragment.isAdded) {
                    transaction.add(containerViewId, fragment, tag)
                } else {
                    transaction.show(fragment)
                }
                transaction.commit()
            } catch (e: Exception) {
            }
        } else {
            // No fragment could be resolved, so the activity closes at once.
            super.finish()
        }
    }


    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still names this page, so closing a page under a newer one keeps the
        // newer mark. Example: A and then B open, so currentPage is B; destroying A leaves it as
        // B.
        if (currentPage == getFragmentClassName()) {
            currentPage = ""
        }
    }

    override fun onResume() {
        super.onResume()
        // This makes the page current again when the page above it closes. It runs before that
        // page's onDestroy, whose check then leaves the value in place.
        currentPage = getFragmentClassName()
    }

    @JvmName("currentFragmentClassName")
    private fun getFragmentClassName(): String? {
        return this.fragmentClassName
    }
}
