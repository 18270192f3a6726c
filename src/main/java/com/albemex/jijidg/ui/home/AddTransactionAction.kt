/*
 * Wraps the add-transaction callback as a function object that forwards each call unchanged.
 */
package com.albemex.jijidg.ui.home

internal class AddTransactionAction(
    private val onAddTransaction: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAddTransaction()
    }
}
