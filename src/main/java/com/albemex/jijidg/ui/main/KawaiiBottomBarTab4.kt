/*
 * Wraps a tab callback as a no-argument function that always passes index 4.
 */
package com.albemex.jijidg.ui.main

private class KawaiiBottomBarTab4(
    private val onTab: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        onTab(4)
    }
}
