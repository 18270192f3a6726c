package com.albemex.jijidg.ui.tabs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class SaveMoneyTabGoalField(private val goalInput: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The filter is cached and rebuilt only for a new goalInput, so the same onValueChange
        // instance survives recomposition.
        val onValueChange = remember(goalInput) { SaveMoneyTabDigitsFilter(goalInput) }
        // Shows the filtered text; singleLine keeps Enter from adding line breaks.
        OutlinedTextField(value = getGoalInput(goalInput), onValueChange = onValueChange, label = ComposableSingletonsTabScreensKt.goalAmountLabel, singleLine = true, shape = RoundedCornerShape(14.dp))
    }
}
