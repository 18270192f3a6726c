/*
 * On confirm, reads the dialog's shared states and passes the amount, expense flag, category and
 * note to the caller's onConfirm callback.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class ConfirmClick(
    private val onConfirm: (Double, Boolean, String, String) -> Unit,
    private val amountText: MutableState<String>,
    private val category: MutableState<String>,
    private val namesForType: List<String>,
    private val isExpense: MutableState<Boolean>,
    private val note: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Nothing happens while the amount cannot be parsed
        val amount = amountText.value.toDoubleOrNull() ?: return
        // A blank category falls back to the first name in namesForType, or to a fixed name when
        // that list is empty.
        val finalCategory = category.value.ifBlank {
            namesForType.firstOrNull() ?: "\u5176\u4ed6"
        }
        onConfirm(amount, isExpense.value, finalCategory, note.value)
    }
}
