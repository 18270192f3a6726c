/*
 * Draws the body of the monthly budget dialog: a title, an amount field and a Cancel/Save button
 * row, all reading and writing one shared text state. Each edit passes through BudgetAmountFilter,
 * which keeps only digits and dots before storing the result in that state. Save runs
 * BudgetSaveClick, which parses the stored text and calls onSave and then onDismiss only when
 * parsing succeeds. The ColumnScope passed to invoke is not used; the content lays itself out in
 * its own padded Column.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.KeyboardType
import com.albemex.jijidg.ui.theme.kawaiiBrown
import com.albemex.jijidg.ui.theme.kawaiiYellow

internal class BudgetEditContent(
    private val text: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onSave: (Double) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("月度预算", color = kawaiiBrown, style = MaterialTheme.typography.titleLarge)
            // The filter is remembered per text state, so recompositions reuse one handler
            // instance; typing "12a.5" stores "12.5".
            OutlinedTextField(
                value = text.value,
                onValueChange = remember(text) { BudgetAmountFilter(text) },
                modifier = Modifier.fillMaxWidth(),
                label = ComposableSingletonsAppDialogs.budgetAmountLabel,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel only closes the dialog and leaves the text unsaved.
                TextButton(onClick = onDismiss, content = ComposableSingletonsAppDialogs.cancelLabel)
                // The handler is rebuilt only when text, onSave or onDismiss change; empty text
                // parses to null, so the dialog stays open.
                Button(
                    onClick = remember(text, onSave, onDismiss) { BudgetSaveClick(text, onSave, onDismiss) },
                    colors = ButtonDefaults.buttonColors(containerColor = kawaiiYellow, contentColor = kawaiiBrown),
                    content = ComposableSingletonsAppDialogs.saveLabel,
                )
            }
        }
    }
}
