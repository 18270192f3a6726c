/*
 * Filters text typed for the amount, keeping only digits and dots before storing it in shared
 * state.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class AmountInputFilter(
    private val amountText: MutableState<String>
) : (String) -> Unit {
    /**
     * Several dots survive, so "1.2.3" is stored unchanged, while signs and commas are dropped.
     */
    override fun invoke(input: String) {
        // Keep only digits and decimal points
        amountText.value = input.filter { it.isDigit() || it == '.' }
    }
}
