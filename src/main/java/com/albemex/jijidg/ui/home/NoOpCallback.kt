/*
 * A private callback that returns Unit and has no effect.
 */
package com.albemex.jijidg.ui.home

private object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
