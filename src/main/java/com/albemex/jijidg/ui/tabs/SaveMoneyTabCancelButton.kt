package com.albemex.jijidg.ui.tabs

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SaveMoneyTabCancelButton(private val editingGoal: MutableState<Boolean>) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        if ((p2 and 11) == 2 && p1!!.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(740185183, p2, -1, "com.albemex.jijidg.ui.tabs.SaveMoneyTab.<anonymous>.<anonymous> (TabScreens.kt:455)")
        }
        // remember(editingGoal) { SaveMoneyTabCancelGoal(editingGoal) }
        p1!!.startReplaceableGroup(1157296644)
        sourceInformation(p1, "CC(remember)P(1):Composables.kt#9igjgp")
        // The handler is rebuilt only when editingGoal changes or no value is stored yet.
        val changed = p1.changed(editingGoal)
        var onClick = p1.rememberedValue()
        // This keeps the same onClick instance across recompositions.
        if (changed || onClick === Composer.Empty) {
            onClick = SaveMoneyTabCancelGoal(editingGoal)
            p1.updateRememberedValue(onClick)
        }
        // Must pair with the startReplaceableGroup call above, or later group positions shift.
        p1.endReplaceableGroup()
        // The stored value is only ever a SaveMoneyTabCancelGoal, so this cast holds.
        TextButton(onClick = onClick as Function0<Unit>, content = ComposableSingletonsTabScreensKt.lambda3, composer = p1)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
