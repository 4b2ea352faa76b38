package com.fennobex.mediaDetail.custom

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class BlurTransform(val context: Context) : BitmapTransformation()  {

    /**
     * The key is the same constant for every instance, so cached results do not vary with context
     * or radius.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blurred".toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int ): Bitmap {
        val copyBitmap = Bitmap.createBitmap(toTransform)

        val rs = RenderScript.create(context)
        // The intrinsic below is created for U8_4 elements, so the input is expected to hold 4
        // bytes per pixel.
        val tmpIn = Allocation.createFromBitmap( rs, toTransform, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT)
        // The output has the same type as the input, so it matches the size of copyBitmap when
        // copied back.
        val tmpOut = Allocation.createTyped(rs, tmpIn.type)
        // Intrinsic Gausian blur filter
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        theIntrinsic.setInput(tmpIn)
        // Radius for Gaussian blur, can be adjusted
        theIntrinsic.setRadius(20f)
        // Start operation
        theIntrinsic.forEach(tmpOut)
        // Copy the output allocation's data into the bitmap
        tmpOut.copyTo(copyBitmap)
        // The native script, allocations and context are freed once the result is copied out
        theIntrinsic.destroy()
        tmpOut.destroy()
        tmpIn.destroy()
        rs.destroy()

        return copyBitmap
    }
}
