/*
 * Singleton action that does nothing when invoked, usable as an empty callback.
 */
package com.albemex.jijidg.ui.main

private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
