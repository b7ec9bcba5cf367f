/*
 * Publishes a saved image or video file to the device's shared media and returns its content Uri,
 * or null. On Android Q and above, scanFile copies the file into a new MediaStore entry under
 * Pictures or Movies. Below Q it hands the path to MediaScannerHelper and blocks the IO thread on
 * a latch until the scan listener supplies the Uri. getMimeType gives the type for both branches
 * from plain substring tests on the path.
 */
package com.n.d.e.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.promo.MediaScannerHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.util.concurrent.CountDownLatch

object MediaUtil {
    //处理媒体文件（图片/视频），Android Q及以上保存到MediaStore，否则交给媒体扫描，返回一个URI
    suspend fun scanFile(context: Context, resolver: ContentResolver, saveFilePath: String): Uri? =
        withContext(Dispatchers.IO) {
            // On Android Q and above the copy goes through MediaStore; below Q a media scan is
            // requested instead, and the latch waits for its callback.
            val latch = CountDownLatch(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 0 else 1)
            // The Q branch writes this directly, while below Q the scan listener writes it on
            // another thread; the latch's countDown and await make that write visible before it is
            // returned.
            var uri: Uri? = null
            logDebug(prefix = null, content = "saveFilePath $saveFilePath==")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This is a substring test on the whole path, so any path containing "mp4" is
                // treated as video; images take getMimeType's type, PNG when it has none.
                val isVideo = saveFilePath.contains("mp4")
                val mimeType = if (isVideo) "video/mp4" else getMimeType(saveFilePath).ifEmpty { "image/png" }
                val path = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
                val mediaUri = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val contentValues = ContentValues().apply {
                    // The display name is the file name alone, without its folders.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, File(saveFilePath).name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, path)
                }
                // insert returns null when MediaStore gives no entry; uri?.let then skips the copy
                // and null is returned.
                uri = resolver.insert(mediaUri, contentValues)
                uri?.let {
                    try {
                        // A failed copy removes the entry it left behind, and null is returned.
                        resolver.openOutputStream(it)?.use { outputStream ->
                            FileInputStream(File(saveFilePath)).use { inputStream ->
                                inputStream.copyTo(outputStream, 2048)
                            }
                        }
                    } catch (e: Throwable) {
                        resolver.delete(it, null, null)
                        uri = null
                    }
                }
            } else {
                val helper = MediaScannerHelper(context)
                // The listener stores the scanned Uri, which may be null, and releases the latch;
                // below Q that release is what lets scanFile return.
                helper.listener = MediaScannerHelper.ScanListener { _, scanUri -> uri = scanUri; latch.countDown() }
                if (helper.scanner.isConnected) {
                    // When the path contains none of the known extensions, this passes an empty
                    // MIME type.
                    helper.scanner.scanFile(saveFilePath, getMimeType(saveFilePath))
                } else {
                    // 尚未连接时先记下待扫描的路径
                    helper.pendingPaths.add(saveFilePath)
                }
            }
            // On Q the count is 0, so await returns at once. If the wait is interrupted, the
            // exception is swallowed and whatever uri holds, possibly null, is returned.
            try {
                latch.await()
            } catch (_: Throwable) {
            }
            uri
        }

    @JvmStatic
    fun getMimeType(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        // The checks run in this order on the whole path, and the first match wins: "clip.png.mp4"
        // gives video/mp4, while "photo.jpeg" fails the jpg test because it has no "jpg" and then
        // matches jpeg. Any other path, as well as null or empty, gives the empty string.
        return when {
            path.contains("mp4") -> "video/mp4"
            path.contains("png") -> "image/png"
            path.contains("jpg") -> "image/jpeg"
            path.contains("jpeg") -> "image/jpeg"
            else -> ""
        }
    }

    @JvmStatic
    fun logDebug(prefix: String?, content: Any) {
        val logMessage = content.toString()
        var reader: BufferedReader? = null
        val regex = " +".toRegex()
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }

        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            do {
                val line = reader.readLine()
                val parts = line.split(regex).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
    }
}
