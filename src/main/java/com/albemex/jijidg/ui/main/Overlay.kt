/*
 * Overlay choices that the main page callbacks write into shared state.
 */
package com.albemex.jijidg.ui.main

internal enum class Overlay {
    None, Assets, Auto, CheckInCalendar, Settings, Privacy, Terms
}
