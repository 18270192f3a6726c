package com.albemex.jijidg.ui.tabs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

internal class SaveMoneyTabGoalField(private val goalInput: MutableState<String>) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The group is skipped only when p2's flags show no change and the composer is skipping.
        if ((p2 and 11) == 2 && p1!!.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-434409310, p2, -1, "com.albemex.jijidg.ui.tabs.SaveMoneyTab.<anonymous>.<anonymous> (TabScreens.kt:439)")
        }
        // remember(goalInput) { SaveMoneyTabDigitsFilter(goalInput) }
        p1!!.startReplaceableGroup(1157296644)
        sourceInformation(p1, "CC(remember)P(1):Composables.kt#9igjgp")
        // The filter is cached and rebuilt only for a new goalInput or on first use.
        val changed = p1.changed(goalInput)
        var onValueChange = p1.rememberedValue()
        // The same onValueChange instance then survives recomposition.
        if (changed || onValueChange === Composer.Empty) {
            onValueChange = SaveMoneyTabDigitsFilter(goalInput)
            p1.updateRememberedValue(onValueChange)
        }
        // Must close the group opened above before any other composable is emitted.
        p1.endReplaceableGroup()
        // Shows the filtered text; singleLine keeps Enter from adding line breaks.
        OutlinedTextField(value = getGoalInput(goalInput), onValueChange = onValueChange as Function1<String, Unit>, label = ComposableSingletonsTabScreensKt.lambda5, singleLine = true, shape = RoundedCornerShape(14.dp), composer = p1)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
