/*
 * Click handler that hands editingGoal and false to setEditingGoal each time it runs.
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.runtime.MutableState

internal class SaveMoneyTabCancelGoal(private val editingGoal: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        setEditingGoal(
            editingGoal, false
        )
    }
}
