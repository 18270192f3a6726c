/*
 * Click handler that hands editingGoal and true to setEditingGoal each time it runs.
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.runtime.MutableState

internal class SaveMoneyTabOpenGoal(private val editingGoal: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        setEditingGoal(
            editingGoal, true
        )
    }
}
