/*
 * Image view that decodes byte arrays with subsampling to limit the size of the bitmap. The ratio
 * comes from an XML attribute, from a call argument, or from a calculation against the view size.
 * Once set, the ratio stays in subsamplingRatio and is reused for every later image. After
 * decoding, a bitmap still larger than the view in both dimensions is scaled down to exactly the
 * view size, which does not keep its aspect ratio.
 */
package com.fennobex.misc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView

open class EfficientImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

  var subsamplingRatio: Int? = null

  init {
    // The attribute is read with no namespace; zero or negative values leave the ratio null so it
    // gets calculated later.
    val ratio = attrs?.getAttributeIntValue(null, "subsamplingRatio", 0) ?: 0
    if (ratio > 0) {
      subsamplingRatio = ratio
    }
  }

  /**
   * Decodes the byte array using the given subsampling ratio, or the stored one; when neither is set,
   * a ratio is calculated from the view width and height. The result is downscaled to the view size
   * if it is still larger.
   */
  fun setImageByteArray(byteArray: ByteArray, subsamplingRatio: Int? = null) {

    subsamplingRatio?.let {
      this.subsamplingRatio = it
    }

    val options = BitmapFactory.Options()
    val imageSize = imageSizeFromByteArray(byteArray)
    // The ratio is calculated only when nothing is stored, so a later image with another size
    // keeps the first ratio.
    if (this.subsamplingRatio == null) {
      this.subsamplingRatio = calculateUndersamplingRatioFromSize(imageSize)
    }
    options.inSampleSize = this.subsamplingRatio!!
    val bitmap: Bitmap? = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    if (bitmap != null) {
      val decodedWidth: Int = imageSize.width / this.subsamplingRatio!!
      val decodedHeight: Int = imageSize.height / this.subsamplingRatio!!
      // Scaling happens only after the view has a size. Before layout, the subsampled bitmap is
      // shown as is. The unscaled bitmap is recycled once the scaled copy exists.
      if (this.width > 0 && this.height > 0 && this.width < decodedWidth && this.height < decodedHeight) {
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false)
        bitmap.recycle()
        setImageBitmap(resizedBitmap)
      } else {
        setImageBitmap(bitmap)
      }
    } else {
      setImageBitmap(null)
    }
  }

  private fun calculateUndersamplingRatioFromSize(imageSize: ImageSize): Int {
    var ratio = 1
    // Example: a 4000x3000 image in a 500x400 view gives halves of 2000x1500. The ratio doubles to
    // 2, then to 4, and stops because 1500/4 = 375 is less than 400. The result is 4.
    if (width != 0 && height != 0 && (imageSize.width > width || imageSize.height > height)) {
      val halfImageWidth = imageSize.width / 2
      val halfImageHeight = imageSize.height / 2
      while (halfImageWidth / ratio >= width && halfImageHeight / ratio >= height) {
        ratio *= 2
      }
    }
    return ratio
  }

  private fun imageSizeFromByteArray(byteArray: ByteArray): ImageSize {
    val options = BitmapFactory.Options()
    // Only the header is read, so no pixel memory is allocated to learn the image dimensions.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    return ImageSize(width = options.outWidth, height = options.outHeight)
  }

  class ImageSize(val width: Int, val height: Int)
}
