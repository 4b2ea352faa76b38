package com.fennobex.chromeCast

/** The screen that plays what [ChromeCastActivityViewModel] prepares (ChromeCastActivity). */
interface ChromeCastPlayerDelegate
