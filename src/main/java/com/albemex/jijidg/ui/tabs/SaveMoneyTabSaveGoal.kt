/*
 * Parses the goal text and saves it only if positive, then always ends editing.
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.runtime.MutableState
import com.albemex.jijidg.ui.home.HomeViewModel

internal class SaveMoneyTabSaveGoal(private val vm: HomeViewModel, private val goalInput: MutableState<String>, private val editingGoal: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        val v = getGoalInput(goalInput).toDoubleOrNull()
        // Empty input gives null and "0" gives 0.0, so neither is saved, while "250" saves 250.0.
        if (v != null && v > 0.0) vm.setSavingsGoal(v)
        setEditingGoal(editingGoal, false)
    }
}
