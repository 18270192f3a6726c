/*
 * Drops every non-digit character before storing the text through setGoalInput, so "12.5" becomes
 * "125".
 */
package com.albemex.jijidg.ui.tabs

import androidx.compose.runtime.MutableState

internal class SaveMoneyTabDigitsFilter(private val goalInput: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(input: String) {
        setGoalInput(goalInput, input.filter { it.isDigit() })
    }
}
