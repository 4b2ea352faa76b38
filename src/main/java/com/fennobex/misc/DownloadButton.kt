/*
 * Button that stacks a progress spinner and two icons in the same area and shows one of them at a
 * time. Which one is visible depends on status. Icons come from XML attributes, and the spinner
 * and icons are tinted white. On every layout change, each child is stretched to the full bounds
 * of the button and visibility is applied again. Until the first such layout or a status change,
 * all three children keep their default visibility.
 */
package com.fennobex.misc

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

class DownloadButton(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    val circularProgressBar = ProgressBar(context)
    val downloadImageView = ImageView(context)
    val downloadedImageView = ImageView(context)

    init {

        val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.DownloadButton, 0, 0)

        // Icons for the idle and completed states
        val btnDownloadDrawable = a.getResourceId(R.styleable.DownloadButton_download_icon, 0)
        val btnDownloadedDrawable = a.getResourceId(R.styleable.DownloadButton_downloaded_icon, 0)

        // The view has not been laid out yet, so width and height are 0 here; each child starts at
        // 0 by 0 until onLayout sizes it.
        addView(circularProgressBar, LayoutParams(width, height))
        circularProgressBar.isIndeterminate = true
        // Tint lists exist only from API 21, so older devices show the spinner and drawables
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularProgressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        }

        addView(downloadImageView, LayoutParams(width, height))
        downloadImageView.setImageResource(btnDownloadDrawable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            downloadImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        addView(downloadedImageView, LayoutParams(width, height))
        downloadedImageView.setImageResource(btnDownloadedDrawable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            downloadedImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }
    }

    /**
     * Change the visual state to something appropriate.
     * 0 = idle, 1 = downloading, 2 = completed.
     */
    var status: Int = 0
        set(value) {
            // Equal values are ignored, so setting the current status does not touch visibility;
            // the initial 0 is shown by onLayout instead.
            if (field != value) {
                field = value
                showAppropriateSubview()
            }
        }

    override fun onLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(change, left, top, right, bottom)
        // LinearLayout first places the children side by side. These calls then move each child to
        // cover the whole button, so the stacked children overlap exactly.
        if (change) {
            layoutProgress()
            layoutDownloadImage()
            layoutDownloadedImage()
            showAppropriateSubview()
        }
    }

    fun showAppropriateSubview() {
        circularProgressBar.visibility = View.GONE
        downloadImageView.visibility = View.GONE
        downloadedImageView.visibility = View.GONE
        // Everything is hidden first, so exactly one child is visible for 0, 1 or 2, and any other
        // value leaves the button empty.
        when (status) {
            0 -> {
                downloadImageView.visibility = View.VISIBLE
            }
            1 -> {
                circularProgressBar.visibility = View.VISIBLE
            }
            2 -> {
                downloadedImageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each of these three helpers gives its child the button's current size and places it at the
     * top-left corner.
     */
    fun layoutProgress() {
        circularProgressBar.layoutParams.width = this.width
        circularProgressBar.layoutParams.height = this.height
        circularProgressBar.measure(this.width, this.height)
        circularProgressBar.layout(0, 0, this.width, this.height)
        circularProgressBar.invalidate()
    }

    fun layoutDownloadImage() {
        downloadImageView.layoutParams.width = this.width
        downloadImageView.layoutParams.height = this.height
        downloadImageView.measure(this.width, this.height)
        downloadImageView.layout(0, 0, this.width, this.height)
        downloadImageView.invalidate()
    }

    fun layoutDownloadedImage() {
        downloadedImageView.layoutParams.width = this.width
        downloadedImageView.layoutParams.height = this.height
        downloadedImageView.measure(this.width, this.height)
        downloadedImageView.layout(0, 0, this.width, this.height)
        downloadedImageView.invalidate()
    }

}
