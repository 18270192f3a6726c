/*
 * Passes the id to the view model's selectLedger first, then clears ledgerMenu so the menu closes.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class SelectLedgerAction(
    private val vm: HomeViewModel,
    private val ledgerMenu: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        vm.selectLedger(id)
        ledgerMenu.value = false
    }
}
