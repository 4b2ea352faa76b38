/*
 * Builds a vertical slider in code: a gray track, a colored fill and a thumb image sit between a
 * top and a bottom spacer inside a ConstraintLayout. Dragging the thumb changes value within [0,
 * 1]. Each assignment to value calls onValueChange and then renderValue, which re-applies
 * constraints that move the fill's top and the thumb's bottom by value times the track height.
 * onLayout also calls renderValue, so the position is redrawn once the track has a measured
 * height.
 */
package com.fennobex.player.moviePlayer.controls.customComponents

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.fennobex.player.R

class VerticalSlider(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Raw screen Y of the last touch event. ACTION_DOWN sets it, each move advances it and
     * ACTION_UP clears it. ACTION_MOVE uses it as the baseline for the next step.
     */
    private var _initialY: Float? = null

    /**
     * Child views kept after init so renderValue can reach them. renderValue returns early while
     * any of them is still null.
     */
    private var topSpacer: ViewGroup? = null
    private var bottomSpacer: ViewGroup? = null
    private var background: ViewGroup? = null
    private var fill: ViewGroup? = null
    private var thumb: ImageView? = null

    /**
     * Fraction of the track that is filled, 0 at the bottom and 1 at the top. The setter notifies
     * the listener before rendering and fires even when the new value equals the old one.
     */
    var value: Float = 0f
        set(value) {
            field = value
            onValueChange?.invoke(value)
            renderValue()
        }
    /**
     * Called with the new value on every assignment, including each individual drag step.
     */
    var onValueChange: ((Float) -> Unit)? = null

    init {
        // Reads the thumb image and fill color resource ids from the VerticalSlider styleable. A
        // missing attribute gives 0.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.VerticalSlider, 0, 0)
        val thumbImageResourceId = typedArray.getResourceId(R.styleable.VerticalSlider_thumb_image, 0)
        val fillColor = typedArray.getResourceId(R.styleable.VerticalSlider_track_color, 0)

        // Every child gets a generated id because ConstraintSet addresses views only by id.
        val topSpacer = LinearLayout(context).apply { id = View.generateViewId()}
        addView(topSpacer)

        val bottomSpacer = LinearLayout(context).apply { id = View.generateViewId() }
        addView(bottomSpacer)

        val background = LinearLayout(context).apply { id = View.generateViewId(); setBackgroundColor(Color.GRAY) }
        addView(background)

        val fill = LinearLayout(context).apply { id = View.generateViewId(); setBackgroundColor(context.resources.getColor(fillColor)) }
        addView(fill)

        val thumb = ImageView(context).apply { id = View.generateViewId() ; setImageResource(thumbImageResourceId) }
        addView(thumb)

        // Dragging the thumb upwards raises the value, clamped to [0, 1]
        thumb.setOnTouchListener { _, event ->
            val action = event.action and MotionEvent.ACTION_MASK

            // The action was masked, so only the kind of action is compared here, not the pointer
            // index bits.
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    _initialY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    _initialY = null
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentY = event.rawY
                    // Screen Y grows downward, so the difference is negated. Moving the finger 30
                    // px up gives deltaY = 30, which on a 300 px track adds 0.1 to value.
                    val deltaY = (currentY - _initialY!!) * -1
                    val percentage = deltaY / background.height

                    // The sum is clamped, so value 0.95 plus a 0.1 step becomes 1, not 1.05.
                    if((value + percentage) > 1f) {
                        value = 1f
                    } else if((value + percentage) < 0f) {
                        value = 0f
                    } else {
                        value += percentage
                    }
                    // The baseline moves to the current position, so each move adds only the
                    // distance since the previous event.
                    _initialY = event.rawY

                }
            }
            // Returning true consumes the gesture, so the following move and up events keep
            // reaching this listener.
            return@setOnTouchListener true
        }

        this.topSpacer = topSpacer
        this.bottomSpacer = bottomSpacer
        this.background = background
        this.fill = fill
        this.thumb = thumb

        // The spacers use a 2:1 dimension ratio and are pinned to the top and bottom edges. The
        // track and fill are 8 px wide, run between the spacers and are centered horizontally.
        val constraintSet = ConstraintSet().apply {
            setDimensionRatio(topSpacer.id, "2:1")
            connect(topSpacer.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
            connect(topSpacer.id, ConstraintSet.START, id, ConstraintSet.START)
            connect(topSpacer.id, ConstraintSet.END, id, ConstraintSet.END)

            setDimensionRatio(bottomSpacer.id, "2:1")
            connect(bottomSpacer.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
            connect(bottomSpacer.id, ConstraintSet.START, id, ConstraintSet.START)
            connect(bottomSpacer.id, ConstraintSet.END, id, ConstraintSet.END)


            constrainWidth(background.id, 8)
            connect(background.id, ConstraintSet.TOP, topSpacer.id, ConstraintSet.BOTTOM)
            connect(background.id, ConstraintSet.BOTTOM, bottomSpacer.id, ConstraintSet.TOP)
            connect(background.id, ConstraintSet.START, id, ConstraintSet.START)
            connect(background.id, ConstraintSet.END, id, ConstraintSet.END)

            constrainWidth(fill.id, 8)
            connect(fill.id, ConstraintSet.TOP, topSpacer.id, ConstraintSet.BOTTOM)
            connect(fill.id, ConstraintSet.BOTTOM, bottomSpacer.id, ConstraintSet.TOP)
            connect(fill.id, ConstraintSet.START, id, ConstraintSet.START)
            connect(fill.id, ConstraintSet.END, id, ConstraintSet.END)

            // The thumb is square and starts with its bottom on the bottom spacer's bottom.
            // renderValue lifts it with a bottom margin.
            setDimensionRatio(thumb.id, "1:1")
            connect(thumb.id, ConstraintSet.BOTTOM, bottomSpacer.id, ConstraintSet.BOTTOM)
            connect(thumb.id, ConstraintSet.START, id, ConstraintSet.START)
            connect(thumb.id, ConstraintSet.END, id, ConstraintSet.END)
        }

        constraintSet.applyTo(this)
    }

    /**
     * Renders again after every layout, because the track height is only known after measuring.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        renderValue()
    }

    private fun renderValue() {
        val topSpacer = topSpacer ?: return
        val bottomSpacer = bottomSpacer ?: return
        val background = background ?: return
        val fill = fill ?: return
        val thumb = thumb ?: return

        val backgroundHeight = background.height

        val constraintSet = ConstraintSet().apply {
            // Cloning keeps every existing constraint, so only the two margins below change. With
            // a 300 px track and value 0.25, the fill's top margin is 300 - 75 = 225. That leaves
            // only the bottom 75 px of the fill visible, and the thumb's bottom is raised by 75
            // px.
            clone(this@VerticalSlider)
            connect(fill.id, ConstraintSet.TOP, topSpacer.id, ConstraintSet.BOTTOM, backgroundHeight - (value * backgroundHeight).toInt())
            connect(thumb.id, ConstraintSet.BOTTOM, bottomSpacer.id, ConstraintSet.BOTTOM, (value * backgroundHeight).toInt())
        }

        constraintSet.applyTo(this)
    }
}
