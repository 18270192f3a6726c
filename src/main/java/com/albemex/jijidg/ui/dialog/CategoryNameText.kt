/*
 * Wraps a category name as a composable lambda that draws it as Material 3 text.
 */
package com.albemex.jijidg.ui.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CategoryNameText(private val name: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(name)
    }
}
