/*
 * A no-argument function that switches the shared overlay state to Overlay.Assets when invoked.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState

private class OpenAssetsOverlay(
    private val overlay: MutableState<Overlay>
) : () -> Unit {
    override fun invoke() {
        overlay.value = Overlay.Assets
    }
}
