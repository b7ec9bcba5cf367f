package com.n.d.e.fragment

import app.promo.SpeedHelper
import y6.BoosterBinding

/**
 * Passes binding.e and binding.f to SpeedHelper.animateIn as one list, in that order.
 */
internal fun animateSpeedLayouts(binding: BoosterBinding) {
    val views = listOf(binding.e, binding.f)
    SpeedHelper.animateIn(views)
}
