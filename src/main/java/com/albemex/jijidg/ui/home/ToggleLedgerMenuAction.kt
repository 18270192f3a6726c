/*
 * Flips ledgerMenu on each call, opening a closed menu and closing an open one.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleLedgerMenuAction(
    private val ledgerMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        ledgerMenu.value = !ledgerMenu.value
    }
}
