package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

// Saves the budget and closes the dialog only when the text parses as a number.
internal class BudgetSaveClick(
    private val text: MutableState<String>,
    private val onSave: (Double) -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Empty or unparseable text, such as "." or "1.2.3", does nothing and the dialog stays
        // open.
        text.value.toDoubleOrNull()?.let {
            // The value is saved before the dialog is dismissed.
            onSave(it)
            onDismiss()
        }
    }
}
