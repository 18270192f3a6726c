package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

// Keeps only digits and decimal points in the typed budget amount.
internal class BudgetAmountFilter(
    private val text: MutableState<String>,
) : (String) -> Unit {
    /**
     * Several points survive, such as "1.2.3"; BudgetSaveClick rejects such text when saving.
     */
    override fun invoke(input: String) {
        text.value = input.filter { it.isDigit() || it == '.' }
    }
}
