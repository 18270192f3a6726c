/*
 * Action that switches the shared legal preview state to the Privacy value.
 */
package com.albemex.jijidg.ui.main

import androidx.compose.runtime.MutableState

private class SetPrivacyPreview(private val legalPreview: MutableState<LegalPreview>) : () -> Unit {
    override fun invoke() {
        legalPreview.value = LegalPreview.Privacy
    }
}
