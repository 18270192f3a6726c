/*
 * A private do-nothing action, visible only within this file.
 */
package com.albemex.jijidg.ui.home

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
