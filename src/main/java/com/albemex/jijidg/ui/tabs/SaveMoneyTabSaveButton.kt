/*
 * Composable text button with the shared save label, whose click runs SaveMoneyTabSaveGoal with
 * the view model and both state holders.
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.albemex.jijidg.ui.home.HomeViewModel

internal class SaveMoneyTabSaveButton(private val vm: HomeViewModel, private val goalInput: MutableState<String>, private val editingGoal: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The handler is not remembered, so each recomposition builds a new SaveMoneyTabSaveGoal.
        TextButton(onClick = SaveMoneyTabSaveGoal(vm, goalInput, editingGoal), content = ComposableSingletonsTabScreensKt.saveLabel)
    }
}
