/*
 * Image view that reads the boolean blurImage flag from its XML attributes once, at construction,
 * and keeps it in a public property; it is false when the attribute is absent.
 */
package com.fennobex.mediaDetail.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.fennobex.mediaDetail.R

class BlurredImageView(context: Context, private val attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var blurImage : Boolean = false

    init {

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.BlurredImageView, 0, 0
        )

        blurImage = a.getBoolean(R.styleable.BlurredImageView_blurImage, false)

    }
}
