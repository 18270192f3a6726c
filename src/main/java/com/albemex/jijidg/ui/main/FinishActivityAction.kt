/*
 * Function object that finishes the given activity; a null activity makes it do nothing.
 */
package com.albemex.jijidg.ui.main

import android.app.Activity

private class FinishActivityAction(private val activity: Activity?) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
