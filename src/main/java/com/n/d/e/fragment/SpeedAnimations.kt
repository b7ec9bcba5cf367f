package com.n.d.e.fragment

import app.promo.SpeedHelper
import databinding.FragmentBoosterBinding

/**
 * Passes binding.layout1 and binding.layout2 to SpeedHelper.animateIn as one list, in that order.
 */
fun animateSpeedLayouts(binding: FragmentBoosterBinding) {
    val views = listOf(binding.layout1, binding.layout2)
    SpeedHelper.animateIn(views)
}
