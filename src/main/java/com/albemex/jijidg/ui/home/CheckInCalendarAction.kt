/*
 * Plays a long-press haptic pulse, then calls the check-in calendar callback.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class CheckInCalendarAction(
    private val haptic: HapticFeedback,
    private val onOpenCheckInCalendar: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The haptic runs first, so feedback fires before the callback's own work begins.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onOpenCheckInCalendar()
    }
}
