/*
 * Switches the dialog to expense mode and preselects the first expense category.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class ExpenseSelected(
    private val expenseCategories: List<String>,
    private val isExpense: MutableState<Boolean>,
    private val category: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        isExpense.value = true
        // An empty list leaves the current category unchanged instead of clearing it.
        category.value = expenseCategories.firstOrNull() ?: category.value
    }
}
