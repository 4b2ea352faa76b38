package com.fennobex.encriptaThemeManager

import android.content.res.Resources
import android.util.TypedValue
import br.com.fennobex.looke.R

/** The app's theme sizes (res/values/dimens.xml); the Application hands in its resources. */
object ThemeManager {
    var resources: Resources? = null

    class Size {
        enum class SizeValue(val resId: Int) {
            BANNER_ASPECT_RATIO(R.dimen.encripta_banner_aspect_ratio),
            COVER_WIDTH(R.dimen.encripta_cover_width)
        }
    }

    /** The size [value] in pixels, or its plain number when [inPixels] is false (a ratio). */
    fun size(value: Size.SizeValue, inPixels: Boolean = true): Double {
        val res = resources ?: return 0.0
        if (inPixels) return res.getDimension(value.resId).toDouble()
        val typedValue = TypedValue()
        res.getValue(value.resId, typedValue, true)
        return typedValue.float.toDouble()
    }
}
