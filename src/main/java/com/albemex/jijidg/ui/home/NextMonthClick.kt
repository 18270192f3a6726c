/*
 * Plays a long-press haptic pulse, then asks the view model to move to the next month.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class NextMonthClick(
    private val haptic: HapticFeedback,
    private val vm: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Haptic feedback comes before the month change is requested.
        vm.nextMonth()
    }
}
