/*
 * Wraps a result binding in a suspend block that passes its two layouts to SpeedHelper.animateIn
 * when invoked within a coroutine scope.
 */
package com.n.d.e.fragment

import databinding.FragmentSpeedResultBinding
import kotlinx.coroutines.CoroutineScope
import app.promo.SpeedHelper

internal class SpeedResultAnimation(private val binding: FragmentSpeedResultBinding) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val views = listOf(binding.layout1, binding.layout2)
        SpeedHelper.animateIn(views)
    }
}
