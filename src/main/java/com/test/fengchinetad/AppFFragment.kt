/*
 * A base fragment with a tag for its host; prefs is read lazily and needs the fragment to be
 * attached.
 */
package com.test.fengchinetad

import androidx.fragment.app.Fragment
import com.n.d.e.fragment.FragmentStart
import scopes.LifecycleScopes
import config.AppConfig

open class AppFFragment(var fragmentTag: String) :
    Fragment() {

    val prefs: AppConfig by lazy {
        LifecycleScopes.preferences(requireContext())
    }

    open fun isStartFragment(): Boolean {
        return this is FragmentStart
    }
}
