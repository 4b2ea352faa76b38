package com.fennobex.misc

import com.google.android.material.textfield.TextInputLayout

/** Clears the field's error message and the space kept for it. */
fun TextInputLayout.hideError() {
    error = null
    isErrorEnabled = false
}
