/*
 * Switches the button between its two looks by running the Lottie animation between progress 0 and
 * 0.5. setIsPlaying stores the new state and calls render only when the state actually changed.
 */
package com.fennobex.player.moviePlayer.controls.customComponents

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.core.animation.doOnEnd

import com.airbnb.lottie.LottieAnimationView

class AnimatedPlayButton(
    context: Context,
    attrs: AttributeSet
) : LottieAnimationView(context, attrs) {

    private var isPlaying = false

    fun setIsPlaying(newValue: Boolean) {
        if(isPlaying != newValue) {
            isPlaying = newValue
            render()
        }
    }

    fun render() {
        // Playing runs from 0 to 0.5 and paused runs back from 0.5 to 0. Progress is snapped to
        // the start first, and doOnEnd pins the exact end value.
        val fromValue = if(isPlaying) 0f else 0.5f
        val toValue = if (isPlaying) 0.5f else 0f

        progress = fromValue

        val animator = ValueAnimator.ofFloat(fromValue, toValue)
        animator.addUpdateListener {
            progress = it.animatedValue as Float
        }
        animator.doOnEnd { progress = toValue }
        animator.start()
    }
}
