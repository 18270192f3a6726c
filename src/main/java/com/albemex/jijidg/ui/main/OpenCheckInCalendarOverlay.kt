/*
 * A no-argument function that switches the shared overlay state to Overlay.CheckInCalendar each
 * time it is invoked.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState

private class OpenCheckInCalendarOverlay(
    private val overlay: MutableState<Overlay>
) : () -> Unit {
    override fun invoke() {
        overlay.value = Overlay.CheckInCalendar
    }
}
