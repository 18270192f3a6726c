/*
 * Flips moreMenu on each call, opening a closed menu and closing an open one.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class ToggleMoreMenuAction(
    private val moreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        moreMenu.value = !moreMenu.value
    }
}
