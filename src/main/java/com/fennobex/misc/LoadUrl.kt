package com.fennobex.misc

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads the image at [imageUrl] into this view with Glide, showing [placeholderId] meanwhile and
 * after a failure. [transformation] is applied to the image and [thumbnailUrl], when set, is shown
 * until the image arrives. [onError] gets the failure (also for a missing URL); [onSuccess] runs
 * when the image is shown.
 */
fun ImageView.loadUrl(
    context: Context,
    imageUrl: String?,
    placeholderId: Int = 0,
    transformation: BitmapTransformation? = null,
    thumbnailUrl: String? = null,
    onError: ((Exception) -> Unit)? = null,
    onSuccess: (() -> Unit)? = null
) {
    if (imageUrl.isNullOrBlank()) {
        if (placeholderId != 0) setImageResource(placeholderId)
        onError?.invoke(IllegalArgumentException("No image URL"))
        return
    }
    var request = Glide.with(context).load(imageUrl)
    if (placeholderId != 0) request = request.placeholder(placeholderId).error(placeholderId)
    if (transformation != null) request = request.transform(transformation)
    if (thumbnailUrl != null) request = request.thumbnail(Glide.with(context).load(thumbnailUrl))
    request.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onError?.invoke(e ?: Exception("Image not loaded: $imageUrl"))
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onSuccess?.invoke()
            return false
        }
    }).into(this)
}
