/*
 * Function object that accepts the legal terms through the view model.
 */
package com.albemex.jijidg.ui.main

import com.albemex.jijidg.ui.home.HomeViewModel

private class AcceptLegalAction(private val vm: HomeViewModel) : () -> Unit {
    override fun invoke() {
        vm.acceptLegal()
    }
}
