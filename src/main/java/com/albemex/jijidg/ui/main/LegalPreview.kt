/*
 * Selects which legal document preview is open; None means neither.
 */
package com.albemex.jijidg.ui.main

internal enum class LegalPreview {
    None, Privacy, Terms
}
