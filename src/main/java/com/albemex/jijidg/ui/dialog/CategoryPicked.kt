/*
 * Click callback that writes the chosen category name into shared dialog state.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.runtime.MutableState

internal class CategoryPicked(
    private val name: String,
    private val category: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        category.value = name
    }
}
