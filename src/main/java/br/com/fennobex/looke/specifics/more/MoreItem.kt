package br.com.fennobex.looke.specifics.more

import androidx.annotation.DrawableRes

/** A row of the More screen: a page opened in the browser, or, without a url, an action by its name. */
class MoreItem(val name: String, @DrawableRes val imageRes: Int, val url: String? = null)
