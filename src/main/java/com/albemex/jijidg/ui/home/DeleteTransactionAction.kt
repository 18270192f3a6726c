/*
 * Forwards each transaction id, unchecked, to the view model's deleteTransaction.
 */
package com.albemex.jijidg.ui.home

internal class DeleteTransactionAction(
    private val vm: HomeViewModel,
) : (String) -> Unit {
    override fun invoke(id: String) {
        vm.deleteTransaction(id)
    }
}
