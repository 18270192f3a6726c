/*
 * Flips insightsExpanded on each call, so two calls restore its starting value.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleInsightsAction(
    private val insightsExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        insightsExpanded.value = !insightsExpanded.value
    }
}
