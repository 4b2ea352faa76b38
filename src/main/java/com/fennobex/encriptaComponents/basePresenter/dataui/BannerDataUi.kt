package com.fennobex.encriptaComponents.basePresenter.dataui

/** A banner of a leanback browse row: the image its card shows. */
data class BannerDataUi(val imageURL: String? = null)
