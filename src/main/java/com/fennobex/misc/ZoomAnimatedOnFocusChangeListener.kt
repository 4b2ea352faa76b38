package com.fennobex.misc

import android.view.View

/** On focus the view grows to [scale] of its size, and back to its size when it loses focus. */
private fun View.setZoomAnimatedOnFocusChangeListener(scale: Float) {
    setOnFocusChangeListener { view, hasFocus ->
        val target = if (hasFocus) scale else 1f
        view.animate().scaleX(target).scaleY(target).setDuration(150).start()
    }
}

fun View.set105ZoomAnimatedOnFocusChangeListener() = setZoomAnimatedOnFocusChangeListener(1.05f)

fun View.set110ZoomAnimatedOnFocusChangeListener() = setZoomAnimatedOnFocusChangeListener(1.10f)

fun View.set115ZoomAnimatedOnFocusChangeListener() = setZoomAnimatedOnFocusChangeListener(1.15f)
