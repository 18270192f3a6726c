/*
 * A no-argument function that plays a long-press haptic pulse, then sets the shared showAddTx flag
 * to true. Nothing in this class sets the flag back to false.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class LongPressAddTransaction(
    private val haptic: HapticFeedback,
    private val showAddTx: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        showAddTx.value = true
    }
}
