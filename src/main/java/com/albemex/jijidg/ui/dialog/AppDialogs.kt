package com.albemex.jijidg.ui.dialog

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiWhite
import com.albemex.jijidg.ui.theme.kawaiiYellow

internal object ComposableSingletonsAppDialogs {
    val budgetAmountLabel: @Composable () -> Unit = { Text("预算金额（元）") }
    val cancelLabel: @Composable RowScope.() -> Unit = { Text("取消", color = kawaiiBrown) }
    val saveLabel: @Composable RowScope.() -> Unit = { Text("保存", fontWeight = FontWeight.Bold) }
}

/** Hosts BudgetEditContent; the text starts at the current budget. */
@Composable
fun BudgetDialog(current: Double, onDismiss: () -> Unit, onSave: (Double) -> Unit) {
    val text = remember { mutableStateOf(current.toBigDecimal().stripTrailingZeros().toPlainString()) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), color = kawaiiWhite) {
            Column { BudgetEditContent(text, onDismiss, onSave)(this) }
        }
    }
}

@Composable
fun AboutAppDialog(versionName: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("关于 e记账", color = kawaiiBrown, fontWeight = FontWeight.Bold) },
        text = { Text("版本 $versionName\n纯本地记账：流水、账本与预算只保存在本机。", color = kawaiiBrown) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("好的", color = kawaiiBrown) } },
        containerColor = kawaiiWhite,
    )
}

@Composable
fun AddTransactionDialog(
    expenseNames: List<String>,
    incomeNames: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (Double, Boolean, String, String) -> Unit,
) {
    val amountText = remember { mutableStateOf("") }
    val isExpense = remember { mutableStateOf(true) }
    val category = remember { mutableStateOf(expenseNames.firstOrNull() ?: "") }
    val note = remember { mutableStateOf("") }
    val names = if (isExpense.value) expenseNames else incomeNames
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("记一笔", color = kawaiiBrown, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = amountText.value,
                    onValueChange = remember(amountText) { AmountInputFilter(amountText) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("金额") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(isExpense.value, ExpenseSelected(expenseNames, isExpense, category), label = { Text("支出") })
                    FilterChip(!isExpense.value, IncomeSelected(incomeNames, isExpense, category), label = { Text("收入") })
                }
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    names.forEach { name ->
                        FilterChip(category.value == name, CategoryPicked(name, category), label = { CategoryNameText(name)() })
                    }
                }
                OutlinedTextField(
                    value = note.value,
                    onValueChange = remember(note) { NoteChanged(note) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("备注") },
                )
            }
        },
        confirmButton = {
            Button(
                onClick = ConfirmClick(onConfirm, amountText, category, names, isExpense, note),
                colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown),
            ) { Text("确定", fontWeight = FontWeight.Bold) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消", color = kawaiiBrown) } },
        containerColor = kawaiiWhite,
    )
}
