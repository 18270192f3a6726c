package com.albemex.jijidg.ui.tabs

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SaveMoneyTabCancelButton(private val editingGoal: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The handler is rebuilt only when editingGoal changes, so the same onClick instance is
        // kept across recompositions.
        val onClick = remember(editingGoal) { SaveMoneyTabCancelGoal(editingGoal) }
        TextButton(onClick = onClick, content = ComposableSingletonsTabScreensKt.cancelLabel)
    }
}
