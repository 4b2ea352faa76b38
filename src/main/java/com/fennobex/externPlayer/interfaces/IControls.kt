package com.fennobex.externPlayer.interfaces

/**
 * The controls a player drives: loading state, title, live flag, the playback time and their
 * visibility.
 */
interface IControls {
    fun setLoading(isLoading: Boolean)
    fun setCurrentTitle(title: String)
    fun setLiveStreaming(isLive: Boolean)

    /** The position as a fraction of the duration (0..1). */
    fun updateCurrentTime(percentage: Double)
    fun updateCurrentTime(remainingSeconds: Double, elapsedSeconds: Double)

    /** Shows the controls and hides them after a while. */
    fun hideWithTimer()

    /** Shows the controls; with [autoHide] they hide again after a while, else they stay. */
    fun show(autoHide: Boolean)
}
