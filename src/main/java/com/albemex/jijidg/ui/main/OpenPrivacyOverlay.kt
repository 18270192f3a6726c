/*
 * Sets legalReturnToSettings to false before it sets the overlay to Privacy, so the flag is always
 * false whenever this action opens that overlay.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState

private class OpenPrivacyOverlay(
    private val legalReturnToSettings: MutableState<Boolean>,
    private val overlay: MutableState<Overlay>
) : () -> Unit {
    override fun invoke() {
        legalReturnToSettings.value = false
        overlay.value = Overlay.Privacy
    }
}
