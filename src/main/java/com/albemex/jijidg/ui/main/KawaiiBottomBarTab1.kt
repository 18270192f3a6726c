/*
 * Wraps a tab callback as a no-argument function that always passes index 1.
 */
package com.albemex.jijidg.ui.main

private class KawaiiBottomBarTab1(
    private val onTab: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        onTab(1)
    }
}
