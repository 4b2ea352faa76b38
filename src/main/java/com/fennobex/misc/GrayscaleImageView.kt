package com.fennobex.misc

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet

/** An image that is shown in colour when highlighted and in grey otherwise. */
class GrayscaleImageView(context: Context, attrs: AttributeSet?) : EfficientImageView(context, attrs) {

    fun setHighlighted(highlighted: Boolean) {
        colorFilter = if (highlighted) null else ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }
}
