/*
 * Settings screen with back, about, contact, privacy, review and share entries. onCreateView looks
 * up each entry by ID under a LinearLayout root and keeps the resulting FgSettingBinding.
 * onViewCreated gives each entry a SettingClickListener with its own code, from 0 for back to 5
 * for share.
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
import androidx.viewbinding.ViewBindings as Views
import app.databinding.FgSettingBinding
import com.fastproxyvpn.speedgoodnice.R
import com.test.fengchinetad.AppFFragment

class SettingFragment : AppFFragment(TAG) {
    var binding: FgSettingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A root from an earlier inflation is removed from its old parent before a new one is
        // inflated; exceptions are swallowed.
        binding?.run {
            try {
                // in this layout the root view is the binding's root (a LinearLayout)
                val rootView = root as LinearLayout?
                (rootView?.parent as? ViewGroup)?.removeView(rootView)
            } catch (e: Exception) {
            }
        }

        val view = layoutInflater.inflate(R.layout.fg_setting, container, false)
        // id tracks the current lookup so the exception names the missing view; e.g. if about and
        // contact_us are found but nav_back is not, it reports R.id.nav_back.
        var id = R.id.about
        val about = Views.findChildViewById(view, R.id.about) as FrameLayout?
        if (about != null) {
            id = R.id.contact_us
            val contactUs = Views.findChildViewById(view, R.id.contact_us) as FrameLayout?
            if (contactUs != null) {
                id = R.id.nav_back
                val navBack = Views.findChildViewById(view, R.id.nav_back) as ImageView?
                if (navBack != null) {
                    id = R.id.privacy
                    val privacy = Views.findChildViewById(view, R.id.privacy) as FrameLayout?
                    if (privacy != null) {
                        id = R.id.review
                        val review = Views.findChildViewById(view, R.id.review) as FrameLayout?
                        if (review != null) {
                            id = R.id.share
                            val share = Views.findChildViewById(view, R.id.share) as FrameLayout?
                            if (share != null) {
                                // The layout's root must be a LinearLayout; any other root type
                                // makes this cast throw ClassCastException.
                                val rootView = view as LinearLayout
                                binding = FgSettingBinding(rootView, about, contactUs, navBack, privacy, review, share)
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context ?: return
        // When binding is null, no entry gets a click listener.
        binding?.run {
            navBack.setOnClickListener(SettingClickListener(this@SettingFragment, 0))
            about.setOnClickListener(SettingClickListener(this@SettingFragment, 1))
            (contactUs as FrameLayout).setOnClickListener(SettingClickListener(this@SettingFragment, 2))
            (privacy as FrameLayout).setOnClickListener(SettingClickListener(this@SettingFragment, 3))
            (review as FrameLayout).setOnClickListener(SettingClickListener(this@SettingFragment, 4))
            share.setOnClickListener(SettingClickListener(this@SettingFragment, 5))
        }
    }

    companion object {
        const val TAG = "setting"

        const val requestCode = 0
    }

}
