package scopes

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import config.AppConfig

/** Lifecycle helpers for Java callers: an owner's coroutine scope and the app's prefs store. */
object LifecycleScopes {
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun preferences(context: Context): AppConfig = AppConfig(context)
}
