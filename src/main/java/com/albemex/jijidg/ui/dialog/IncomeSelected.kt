/*
 * Switches the dialog to income mode and preselects the first income category.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class IncomeSelected(
    private val incomeCategories: List<String>,
    private val isExpense: MutableState<Boolean>,
    private val category: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        isExpense.value = false
        // With no income categories, the previous category stays, even one picked in expense mode.
        category.value = incomeCategories.firstOrNull() ?: category.value
    }
}
