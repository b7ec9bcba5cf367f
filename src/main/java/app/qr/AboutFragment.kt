/*
 * Builds the about screen by inflating fq_about_us, checking that its back button, title and
 * version label exist, and storing them in a FqAboutUsBinding field. After creation it wires the
 * back button and writes the version label. onCreateView must run before onViewCreated, because
 * the latter reads that field and does nothing while it is null. If any of the three views is
 * absent, creation stops with a NullPointerException that names the missing resource.
 */
package app.qr

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fastproxyvpn.speedgoodnice.R
import com.test.fengchinetad.AppFFragment
import androidx.viewbinding.ViewBindings as ViewLookup
import databinding.FqAboutUsBinding
import ui.setup

class AboutFragment : AppFFragment("about") {

    /**
     * Keeps the last binding built and is not cleared between view recreations, so onCreateView
     * first detaches its old root.
     */
    var binding: FqAboutUsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Detach the previously created root before inflating a new one
        binding?.let {
            // Errors while detaching are swallowed, so a stale root cannot block building the new
            // view.
            try {
                val currentView = it.root
                (currentView.parent as? ViewGroup)?.removeView(currentView)
            } catch (_: Exception) {
            }
        }
        val inflatedView =
            layoutInflater.inflate(R.layout.fq_about_us, container, false)
        // missingId always holds the id checked next, so the error names the first view not found.
        // For example, if nav_back is found but title is absent, missingId is left as R.id.title.
        var missingId = R.id.nav_back
        val navBack = ViewLookup.findChildViewById(inflatedView, R.id.nav_back) as ImageView?
        if (navBack != null) {
            missingId = R.id.title
            val title = ViewLookup.findChildViewById(inflatedView, R.id.title) as TextView?
            if (title != null) {
                missingId = R.id.verion_name
                val versionName = ViewLookup.findChildViewById(inflatedView, R.id.verion_name) as TextView?
                if (versionName != null) {
                    // The root is cast to FrameLayout, so a layout with a different root type
                    // throws ClassCastException here.
                    binding = FqAboutUsBinding(inflatedView as FrameLayout, navBack, title, versionName)
                    return binding!!.root
                }
            }
        }
        val resourceName = inflatedView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all wiring when the fragment has no context.
        if (context == null) {
            return
        }
        // Gives the back button a MultiClickListener built with this fragment and defaultIndex 0,
        // calls setup on it, and shows the fixed text V5.6 as the version.
        binding?.let {
            (it.navBack as ImageView).setOnClickListener(MultiClickListener(this, defaultIndex))
            (it.navBack as ImageView).setup()

            (it.verionName as TextView).text = "V5.6"
        }

    }

    companion object {
        /**
         * Index passed to the back button's listener.
         */
        const val defaultIndex = 0
    }
}
