/*
 * Writes whatever index it receives into the shared int state and does no range check on that
 * index.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableIntState

private class SelectedTabSetter(
    private val selectedTab: MutableIntState
) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        selectedTab.intValue = tab
    }
}
