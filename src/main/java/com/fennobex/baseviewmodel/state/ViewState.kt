package com.fennobex.baseviewmodel.state

/** What a screen shows; the view model keeps the latest one. */
interface ViewState
