/*
 * Sets showBudget to true when the budget insight card is tapped.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class OpenBudgetFromCard(
    private val showBudget: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBudget.value = true
    }
}
