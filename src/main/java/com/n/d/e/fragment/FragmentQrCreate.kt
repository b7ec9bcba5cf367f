/*
 * Renders the text of a QrBean, passed in the arguments under "data", as a QR code image and lets
 * the user save or share it as a PNG. onCreateView binds the layout by hand and throws if any
 * required view is missing. onViewCreated reads the record, encodes the bitmap on the IO
 * dispatcher and only then wires the save and share buttons to that bitmap. saveImage writes the
 * file once, caches savedUri and savedPath, stores the record in a Room history table and posts a
 * success event. qrRecord is set in onViewCreated before any button is wired, so a save can record
 * it.
 */
package com.n.d.e.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.fastproxyvpn.speedgoodnice.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.a.ana.PtnEventTrack
import com.n.d.e.utils.AppAdHelper
import com.n.d.e.utils.MediaUtil
import com.test.fc_net.PtnNetEventLiveData
import com.test.fengchinetad.AppFFragment

import app.qr.EmptyRunnable
import app.qr.MultiClickListener
import app.qr.QrBean

import database.QrDatabaseHolder
import logging.LogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import databinding.QrCreateBinding

class FragmentQrCreate : AppFFragment("qrcr") {
    /**
     * Cached result of the media scan after the first successful write. When it is non-null,
     * saveImage skips writing, so repeated taps reuse one file. If the scan yields null, the next
     * call writes a new file.
     */
    private var savedUri: Uri? = null
    private var savedPath: String? = null

    /**
     * Saves at most once per fragment. Once savedUri is set, later calls return it straight away
     * without writing, scanning or recording again; a share tap after a save still shares it.
     */
    suspend fun saveImage(bitmap: Bitmap, share: Boolean): Uri? {
        val uri = savedUri
        if (uri != null) {
            if (share) {
                val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).addFlags(1).setType("image/*")
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
            }
            return uri
        }
        val requireContext = requireContext()
        // fileName holds the app name first and names the folder. Stripped of spaces and
        // lowercased, the same name becomes the image prefix, giving a name like myapp_ plus a
        // 14-digit timestamp plus .png. It is reassigned to the full path further down.
        var fileName = requireContext.getString(R.string.app_name)
        var imageName = fileName.replace(" ", "").lowercase()
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        val format = simpleDateFormat.format(System.currentTimeMillis())
        imageName = imageName + "_" + format + ".png"
        val separator = java.io.File.separator
        // From API 29 the folder is the app's own external Pictures directory. Below that it sits
        // under the external storage root.
        val file = if (Build.VERSION.SDK_INT >= 29) {
            java.io.File(
                requireContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                fileName
            )
        } else {
            java.io.File(
                Environment.getExternalStorageDirectory().absolutePath +
                        separator +
                        separator +
                        fileName
            )
        }
        // The result of mkdirs is not checked. If the folder cannot be made, the write below fails
        // and saveImage returns null.
        if (!file.exists()) {
            file.mkdirs()
        }
        fileName = file.absolutePath + separator + imageName
        // The PNG is written on the IO dispatcher. A write failure ends the save here, so nothing
        // is recorded, scanned, shared or reported as saved.
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val createBitmap = bitmap
                val fileOutputStream = FileOutputStream(fileName)
                fileOutputStream.use {
                    createBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }.getOrElse { return null }
        // savedPath is set only after the PNG was written.
        savedPath = fileName
        val resolver = requireContext().getContentResolver()
        val scanFile = MediaUtil.scanFile(requireContext, resolver, fileName)
        savedUri = scanFile
        // The record's time is overwritten with the save moment before it is stored, so history
        // reflects when the image was saved, not when it was made.
        qrRecord?.let {
            it.time = System.currentTimeMillis()
            // The Room database is built on first use and kept in the holder.
            // allowMainThreadQueries lets the save below run on the caller's thread.
            if (QrDatabaseHolder.database == null) {
                val am = requireContext().applicationContext
                val build = Room.databaseBuilder(am, QrDatabase::class.java, "qr__")
                    .allowMainThreadQueries()
                    .build()
                QrDatabaseHolder.database = build
            }
            val us = QrDatabaseHolder.database!!
            us.historyDao().save(it)
            // Errors from the event call are swallowed, so they cannot stop the toast or share
            // that follows.
            try {
                PtnNetEventLiveData.sendEvent(
                    "qr_create_success",
                    it.type,
                    "data" to it
                )
            } catch (e: Exception) {
            }
        }
        val imageFile = java.io.File(fileName)
        // The scanned URI is preferred. If the scan gave none, a FileProvider URI is built with
        // the authority packageName plus ".fileprovider", which must match a provider the app
        // declares.
        val shareUri = savedUri ?: FileProvider.getUriForFile(
            requireContext(), requireContext.packageName + ".fileprovider", imageFile
        )
        // The save path ends here with a toast showing the full file path and no chooser.
        if (!share) {
            Toast.makeText(requireContext(), "Picture saved: $fileName", Toast.LENGTH_SHORT).show()
            return savedUri
        }
        val intent = Intent(Intent.ACTION_SEND)
        // From API 24 a content URI is shared with a grant flag. Older versions share a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
            intent.addFlags(1)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile))
        }
        intent.setType("image/*")
        val requireString = getString(R.string.app_name)
        val createChooser = Intent.createChooser(intent, requireString)
        startActivity(createChooser)
        // This returns savedUri, so it can be null even when sharing went through the FileProvider
        // fallback.
        return savedUri
    }
    private var binding: QrCreateBinding? = null
    private var qrRecord: QrBean? = null
    companion object {
        const val STATE_IDLE = 0
    }

    /**
     * Saves without sharing, then logs the save event whether or not the write succeeded.
     */
    suspend fun trackSave(bitmap: Bitmap) {
        saveImage(bitmap, false)
        PtnEventTrack.trackEvent(requireContext(), "rara_qr_create_save", null)
    }

    /**
     * Saves and opens the share chooser, then logs the share event whatever saveImage returned.
     */
    suspend fun trackShare(bitmap: Bitmap) {
        saveImage(bitmap, true)
        PtnEventTrack.trackEvent(requireContext(), "rara_qr_create_share", null)
    }

    /**
     * Builds QrCreateBinding by hand. Each required id is looked up in turn, and id keeps the last
     * one tried, so the exception names the first view that is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // To avoid prior binding parent collision
        if (binding != null) {
            try {
                (binding?.root?.parent as? ViewGroup)?.removeView(binding?.root)
            } catch (e: Exception) {
            }
        }
        val view = layoutInflater.inflate(R.layout.fq_qr_create, container, false)
        var id = R.id.native_container
        val nativeContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
        if (nativeContainer != null) {
            id = R.id.nav_back
            val navBack = ViewBindings.findChildViewById<ImageView>(view, id)
            if (navBack != null) {
                id = R.id.qr_content
                val qrContent = ViewBindings.findChildViewById<TextView>(view, id)
                if (qrContent != null) {
                    id = R.id.qr_result
                    val qrResult = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (qrResult != null) {
                        id = R.id.save
                        val save = ViewBindings.findChildViewById<LinearLayout>(view, id)
                        if (save != null) {
                            id = R.id.share
                            val share = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (share != null) {
                                id = R.id.title
                                val title = ViewBindings.findChildViewById<TextView>(view, id)
                                if (title != null) {
                                    // The layout root must be a FrameLayout, or this cast throws.
                                    val root = view as FrameLayout
                                    binding = QrCreateBinding(
                                        root, nativeContainer, navBack, qrContent,
                                        qrResult, save, share, title
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when the fragment is no longer attached, since everything below needs a
        // context.
        if (context == null) return
        binding?.apply {
            // back
            navBack.setOnClickListener(MultiClickListener(this@FragmentQrCreate, 2))
            navBack.alpha = 0.5f
            // create qr
            qrRecord = arguments?.getParcelable("data")
            title.text = qrRecord?.title
            qrContent.text = qrRecord?.content
            lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    val content = qrRecord!!.content
                    val px = 202
                    // 202 dp is converted to pixels with rounding. At density 2.0 this gives 202 ×
                    // 2 + 0.5 = 404.5, which truncates to 404, and the bitmap is 404 by 404.
                    val size = (Resources.getSystem().displayMetrics.density * px + 0.5f).toInt()
                    // Content is encoded as UTF-8 at the highest error correction level, H, with a
                    // one-module quiet zone.
                    val hints = HashMap<EncodeHintType, Any?>()
                    hints[EncodeHintType.CHARACTER_SET] = "utf-8"
                    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                    hints[EncodeHintType.MARGIN] = 1
                    try {
                        val bitMatrix = QRCodeWriter()
                            .encode(content, BarcodeFormat.QR_CODE, size, size, hints)
                        // The matrix is copied into a row-major ARGB array, index y × size + x,
                        // with set modules black and the rest white.
                        val pixels = IntArray(size * size)
                        for (y in 0 until size) {
                            for (x in 0 until size) {
                                if (bitMatrix[x, y]) {
                                    pixels[y * size + x] = Color.BLACK
                                } else {
                                    pixels[y * size + x] = Color.WHITE
                                }
                            }
                        }
                        val createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                        createBitmap.setPixels(pixels, 0, size, 0, 0, size, size)
                        createBitmap
                    } catch (e: Exception) {
                        LogHelper.error(e.message)
                        null
                    }
                }
                // Save and share are wired only after encoding succeeds, and both use this one
                // bitmap. A tap before then does nothing.
                if (bitmap != null) {
                    Glide.with(qrResult).load(bitmap).into(qrResult)
                    save.setOnClickListener(QrCreateClickListener(this@FragmentQrCreate, bitmap, 0))
                    share.setOnClickListener(QrCreateClickListener(this@FragmentQrCreate, bitmap, 1))
                    AppAdHelper.showBanner(requireActivity(), nativeContainer, "【collapsible】")
                    // The ad step runs when there are no arguments or when "show_ad" is absent,
                    // because the flag defaults to true.
                    if (arguments == null || requireArguments().getBoolean("show_ad", true)) {
                        root.postDelayed(EmptyRunnable.INSTANCE, 500L)
                    }
                } else {
                    // If encoding fails, the user sees a short toast and the host activity is
                    // closed.
                    Toast.makeText(requireContext(), "Something error!", Toast.LENGTH_SHORT).show()
                    activity?.finish()
                }
            }
        }
    }
}
