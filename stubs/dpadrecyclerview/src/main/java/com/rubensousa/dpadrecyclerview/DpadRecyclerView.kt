/*
 * Stand-in for com.rubensousa.dpadrecyclerview (not served by the registry here): a RecyclerView
 * laid out as a grid, with the two members the app calls. Not the library's code.
 */
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DpadRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val grid = GridLayoutManager(context, 1)

    init {
        layoutManager = grid
    }

    fun setSpanCount(spanCount: Int) {
        grid.spanCount = spanCount
    }

    fun findLastVisibleItemPosition(): Int = grid.findLastVisibleItemPosition()
}
