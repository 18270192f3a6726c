/*
 * Singleton zero-argument callback whose invoke does nothing when called.
 */
package com.albemex.jijidg.ui.tabs

internal object NoLoginRowClick : Function0<Unit> {
    override fun invoke() {}
}
