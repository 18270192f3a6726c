/*
 * Closes the more menu by clearing moreMenu, then calls the settings callback.
 */
package com.albemex.jijidg.ui.home

import androidx.compose.runtime.MutableState

internal class OpenSettingsAction(
    private val onOpenSettings: () -> Unit,
    private val moreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        moreMenu.value = false
        onOpenSettings()
    }
}
