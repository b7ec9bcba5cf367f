package com.n.d.e.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.qr.QrScanFragment
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import decode.QrReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogHelper
import com.king.zxing.DecodeFormatManager

/**
 * Decode a QR code from the given local image [uri] and show the result.
 */
internal suspend fun QrScanFragment.decodeQrCode(
    context: Context,
    uri: Uri,
) {
    // Stream reading and pixel decoding run on IO; showResult then runs back in the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
        loadBitmap(context, uri)?.let { decodeBitmap(it) }
    }
    // Nothing is shown when loading or decoding fails.
    result?.let { showResult(it) }
}

/**
 * Read a bitmap from the given [uri] through the ContentResolver,
 * or null when it can't be opened / decoded.
 */
private fun loadBitmap(context: Context, uri: Uri): Bitmap? {
    // Open or read exceptions become null.
    return runCatching {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
    }.getOrNull()
}

/**
 * Decode the QR payload text from [bitmap], or null when the code isn't recognized.
 * Tries the plain image, then the inverted one, then a counter-clockwise
 * rotation when the source supports it.
 */
private fun decodeBitmap(bitmap: Bitmap): String? {
    val width = bitmap.width
    val height = bitmap.height
    // One Int per pixel, so 1000x800 needs 800000 entries.
    val pixelData = IntArray(width * height)
    val offset = 0
    val x = 0
    val y = 0
    val width0 = bitmap.width
    val height0 = bitmap.height
    // Stride equals width, so rows are packed back to back.
    bitmap.getPixels(pixelData, offset, width0, x, y, width0, height0)
    val rgbLuminanceSource = RGBLuminanceSource(
        width,
        height,
        pixelData
    )
    val reader = MultiFormatReader()
    val result = try {
        reader.setHints(DecodeFormatManager.DEFAULT_HINTS)
        // Each fallback runs only when the previous attempt returned null.
        QrReader.decode(reader, rgbLuminanceSource)
            ?: QrReader.decode(reader, rgbLuminanceSource.invert())
            ?: if (rgbLuminanceSource.isRotateSupported) {
                QrReader.decode(reader, rgbLuminanceSource.rotateCounterClockwise())
            } else {
                null
            }
    } catch (e: Exception) {
        LogHelper.error(e.message)
        null
    } finally {
        // Runs on success, null or exception, so the reader's state never carries over.
        reader.reset()
    }
    return result?.text
}
