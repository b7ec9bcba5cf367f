/*
 * Shows the privacy policy screen. onCreateView inflates fg_privacy, requires its close button,
 * content text and layout container, and stores them in a FgPrivacyBinding field. onViewCreated
 * then fills the content text from policyText, replacing each 【APP_NAME】 marker with the app_name
 * string resource, and gives the close button a MultiClickListener built with index 1. The binding
 * must exist before onViewCreated runs, because a null binding leaves the screen unwired. A
 * missing view aborts creation with a NullPointerException naming that view's resource.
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
import com.fastproxyvpn.speedgoodnice.R
import com.test.fengchinetad.AppFFragment
import androidx.viewbinding.ViewBindings as ViewLookup
import databinding.FgPrivacyBinding

class PrivacyFragment :
    AppFFragment("privacy") {

    /**
     * Last binding built; it is kept across view recreations, which is why onCreateView detaches
     * its old root before inflating again.
     */
    var binding: FgPrivacyBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Detach the previously created root before inflating a new one
        binding?.let {
            // Failures while detaching the old root are ignored, so inflation always goes ahead.
            try {
                val currentView = it.root
                (currentView.parent as? ViewGroup)?.removeView(currentView)
            } catch (_: Exception) {
            }
        }
        val inflatedView =
            layoutInflater.inflate(R.layout.fg_privacy, container, false)
        // missingId tracks the view about to be checked. If close and privacy_content are found
        // but privacy_layout is not, the exception names privacy_layout.
        var missingId = R.id.close
        val close = ViewLookup.findChildViewById(inflatedView, R.id.close) as ImageView?
        if (close != null) {
            missingId = R.id.privacy_content
            val privacyContent = ViewLookup.findChildViewById(inflatedView, R.id.privacy_content) as TextView?
            if (privacyContent != null) {
                missingId = R.id.privacy_layout
                val privacyLayout = ViewLookup.findChildViewById(inflatedView, R.id.privacy_layout) as LinearLayout?
                if (privacyLayout != null) {
                    // The inflated root must be a FrameLayout, or this cast throws
                    // ClassCastException.
                    binding = FgPrivacyBinding(inflatedView as FrameLayout, close, privacyContent, privacyLayout)
                    return binding!!.root
                }
            }
        }
        // getResourceName returns the full package:type/name form, which makes the failing id
        // readable in the message.
        val resourceName = inflatedView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached context, getString below would fail, so wiring is skipped.
        if (context == null) {
            return
        }
        // String.replace substitutes every occurrence of the marker, so the app name could appear
        // more than once. The close listener is built with the literal 1, not with defaultIndex.
        binding?.let {
            (it.privacyContent as TextView).text = policyText.replace("【APP_NAME】", getString(R.string.app_name))

            (it.close as ImageView).setOnClickListener(MultiClickListener(this, 1))
        }
    }

    /**
     * Template built per instance when the fragment is constructed. trimIndent removes the shared
     * leading indentation and drops the blank first and last lines, so the text begins with the
     * title line. The app name stays out of the template and is filled in from resources when the
     * screen is shown.
     */
    val policyText = """
        【APP_NAME】  Privacy Policy​
        Introduction​
        Acme Software Inc values your privacy. This Privacy Policy informs you of your choices and our practices regarding any Information you provided to us and we collect.​
        The use of our services may collect and use of your Information on our services (including our websites and mobile applications). IMPORTANT, you should not install Acme Software Inc products in the event that you do not consent with this privacy policy.​
         ​
        Information We Collect​
        Non-Personal Information:​
        We collect your non-personal information when you are using our applications or visiting our website, including your device information, operation system, logs. For example, we may collect IMEI code when you try to reset password. ​
        We may collect the information you provided to us. Please make sure that you will not send us or disclose any sensitive information such as information related to racial or ethnic origin, political opinions, religious or other beliefs, health information, sexual orientation, criminal background or membership of past organizations, including trade union memberships. ​
        ​
        How We Use Information​
        We will not sell, trade, or transfer your information to any third party. We will not combine Non-Personal Information with Personal Information, such as combining your unique User Device number with your name. ​
         ​
        We may use your Information for the following purposes: ​
        1.to provide our services to you;​
        2.to assure the safety of products and services we offer via using your information on identification-check, customer services, security, fraud-detection, archives and backups when we are providing you with our services;​
        3.to help us develop new services and improve our existing services;​
        4.to better understand how you access and use our services, for the purposes of improving and personalizing our services to better respond your desires and preferences, including language and location setting, personalized services, help and instructions, or other responses to you and other customers on other aspects of our services;​
        5.to evaluate the effect of advertisements and other marketing scheme we put in our services and improve it;​
        6.to verify software or administer software upgrades; ​
        
    """.trimIndent()

    companion object {
        // Constant 0. The close listener above passes 1 rather than this value.
        const val defaultIndex = 0
    }
}
