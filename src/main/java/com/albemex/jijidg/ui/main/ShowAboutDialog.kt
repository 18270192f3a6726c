/*
 * Sets the shared showAbout flag to true. Nothing in this class resets it.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState

private class ShowAboutDialog(
    private val showAbout: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAbout.value = true
    }
}
