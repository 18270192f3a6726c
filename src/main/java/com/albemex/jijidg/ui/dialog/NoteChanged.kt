/*
 * Stores note text exactly as typed into shared dialog state, without filtering.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class NoteChanged(private val note: MutableState<String>) : (String) -> Unit {
    override fun invoke(input: String) {
        note.value = input
    }
}
