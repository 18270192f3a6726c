package com.albemex.jijidg.ui.tabs

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.albemex.jijidg.ui.home.HomeViewModel

internal class SaveMoneyTabSaveButton(private val vm: HomeViewModel, private val goalInput: MutableState<String>, private val editingGoal: MutableState<Boolean>) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // If p2's flag bits show nothing changed and the composer allows it, this group is
        // skipped.
        if ((p2 and 11) == 2 && p1!!.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Every trace start must be matched by the end call below.
        if (isTraceInProgress()) {
            traceEventStart(91592413, p2, -1, "com.albemex.jijidg.ui.tabs.SaveMoneyTab.<anonymous>.<anonymous> (TabScreens.kt:448)")
        }
        // A new save handler is built on each recomposition.
        TextButton(onClick = SaveMoneyTabSaveGoal(vm, goalInput, editingGoal), content = ComposableSingletonsTabScreensKt.lambda2, composer = p1)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
