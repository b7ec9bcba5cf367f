/*
 * Tests the QR tab through the pages it opens. hostQrTab places FragmentQr in a bare
 * FragmentActivity. Actions that open a page are caught by gatedPage, which listens on
 * PtnAdEventLiveData for a show_inter_enter payload and returns the page Intent it carries. page()
 * then builds AppFragment from that Intent, or from a csnme name plus a Bundle, so each step of
 * create, save, share, delete, scan and result can be driven and checked in turn. Saved codes are
 * read back from the Room database qr__, rendered bitmaps are read back by ZXing in decode(), and
 * image writes land in the content resolver prepared by reset().
 */
package com.fastproxyvpn.speedgoodnice

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import ads.TypedPayload
import app.qr.QrBean
import app.qr.QrResultFragment
import app.qr.QrScanFragment
import com.a.ad.PtnAdEventLiveData
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.n.d.e.fragment.FragmentQr
import com.n.d.e.fragment.MeCardBuilder
import com.n.d.e.fragment.QrCreateClickListener
import com.n.d.e.fragment.QrDatabase
import com.test.fengchinetad.AppFragment
import database.QrDatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File

/** QR tab: create (twelve types), save + history, delete, scan screen, decode a picked image, result page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest {
    @get:Rule val appInit = AppInitRule()
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // currentPage is a static on AppFragment that outlives each test's application, so it is
        // cleared first.
        AppFragment.currentPage = ""
        // Makes db() open qr__ again for this test's application.
        QrDatabaseHolder.database = null
        // the host has no MediaStore provider: the first image entry takes what is written to it
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(1)
        // Insert ID 1 for the first insert plus an in-memory stream for that row's URI let the
        // save code write its PNG bytes; each later insert gets a higher ID.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")) { ByteArrayOutputStream() }
    }

    /**
     * Idles the main looper, then checks until, for up to tries rounds with 10 ms sleeps; 300
     * tries wait about 3 s plus looper work. It returns whether until ever held, and with the
     * default condition it returns after one idle.
     */
    private fun idle(tries: Int = 300, until: () -> Boolean = { true }): Boolean {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Runs [block] and returns the page intent AppFragment.launch hands to the interstitial gate, if any. */
    private fun gatedPage(tries: Int = 300, block: () -> Unit): Intent? {
        var page: Intent? = null
        // Only the show_inter_enter payload counts; its default parameter is cast to a nullable
        // Intent, so a missing value leaves page null.
        val obs = Observer<TypedPayload?> { if (it?.type == "show_inter_enter") page = it.params["default"] as Intent? }
        PtnAdEventLiveData.observeForever(obs)
        AppFragment.currentPage = "" // the pages opened by the test are all "current"
        block()
        // Stops as soon as a page arrives and otherwise waits all tries, so callers that expect no
        // page pass a small count, as emptyFormsShowTheirToast does with 10.
        idle(tries) { page != null }
        // Removed so that later actions aren't caught by this observer.
        PtnAdEventLiveData.removeObserver(obs)
        // Cleared again, so the next gatedPage or page call starts from the same state.
        AppFragment.currentPage = ""
        return page
    }

    /**
     * setup() takes the page through resume, so its fragment is attached and its views exist when
     * this returns.
     */
    private fun page(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()

    /**
     * Builds the same Intent shape the gated pages carry: the page name under csnme and its Bundle
     * under extra_value.
     */
    private fun page(name: String, args: Bundle?): FragmentActivity = page(
        Intent(app, AppFragment::class.java).putExtra("csnme", name).apply { if (args != null) putExtra("extra_value", args) })

    private fun hostQrTab(): Pair<FragmentActivity, FragmentQr> {
        // A plain FragmentActivity hosts the tab, so the tab is tested without MainActivity and
        // its pager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = FragmentQr()
        // commitNow attaches the fragment synchronously, so requireView works at once; the idle
        // then runs posted work, such as loading history.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        return activity to tab
    }

    private fun decode(bitmap: Bitmap): String? {
        // ZXing takes packed ARGB ints; getPixels copies the whole bitmap, with the row stride
        // equal to the width.
        val px = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(px, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // its formats. Any failure, such as an image without a code, gives null.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))).text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Opens qr__ only when the holder is empty, so a database the app already opened is reused and
     * rows the app saved are visible here.
     */
    private fun db(): QrDatabase {
        if (QrDatabaseHolder.database == null) {
            QrDatabaseHolder.database = Room.databaseBuilder(app, QrDatabase::class.java, "qr__").allowMainThreadQueries().build()
        }
        return QrDatabaseHolder.database!!
    }

    private fun rows(tab: FragmentQr): RecyclerView = tab.requireView().findViewById(R.id.history_rv)

    /**
     * Searches only the rows currently laid out in the RecyclerView and takes the first whose
     * content text matches exactly; no match throws NoSuchElementException.
     */
    private fun row(tab: FragmentQr, content: String): View = (0 until rows(tab).childCount).map { rows(tab).getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.content).text.toString() == content }

    @Test
    fun eachTypeMakesACodeOfItsPayload() {
        // Local extension, so each case can fill an EditText in the form by ID.
        fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
        val cases = listOf<Triple<Int, (View) -> Unit, String>>(
            Triple(0, { it.type(R.id.web_input, "example.com") }, "URLTO:example.com"),
            Triple(1, { it.type(R.id.web_input, "hello qr") }, "hello qr"),
            Triple(2, { it.type(R.id.mecard_firstname, "Ann"); it.type(R.id.mecard_phone, "123") }, "MECARD:\nN:Ann ;\nTEL:123;\n;"),
            Triple(3, {
                it.type(R.id.mecard_firstname, "Ann"); it.type(R.id.mecard_phone, "123")
                it.findViewById<View>(R.id.mecard_birthday).performClick()
                val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
                picker.updateDate(2000, 0, 5)
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idle()
            }, "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL;CELL:123\nBDAY:2000-1-5\nEND:VCARD\n"),
            Triple(4, { it.type(R.id.web_input, " a@b.com ") }, "mailto:a@b.com"),
            Triple(5, { it.type(R.id.web_input, "5550100") }, "tel:5550100"),
            Triple(6, { it.type(R.id.web_input, "zuck") }, "https://www.facebook.com/zuck"),
            Triple(7, { it.type(R.id.web_input, "jack") }, "https://www.twitter.com/jack"),
            Triple(8, { it.type(R.id.web_input, "bob") }, "https://www.linkedin.com/in/bob"),
            Triple(9, { it.type(R.id.web_input, "abc123") }, "http://www.youtube.com/watch?v=abc123"),
            Triple(10, {
                it.type(R.id.wifi_ssid, "Home"); it.type(R.id.wifi_pwd, "pw1")
                it.findViewById<View>(R.id.wifi_encryption).performClick()
                // Item 1 of the encryption list is expected to give T:WPA in the payload.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            }, "WIFI:T:WPA;S:Home;P:pw1;H:false"),
            Triple(11, { it.type(R.id.web_input, "com.example.app") }, "market://details?id=com.example.app"),
        )
        // One hosted tab serves all twelve cases; each case starts from its tile.
        val (_, tab) = hostQrTab()
        // The order must match the type numbers: tiles[3] is the vCard tile for type 3.
        val tiles = listOf(R.id.qr_type_weblink, R.id.qr_type_text, R.id.qr_type_mecard, R.id.qr_type_vcard, R.id.qr_type_email,
            R.id.qr_type_cell, R.id.qr_type_facebook, R.id.qr_type_twitter, R.id.qr_type_linkedin, R.id.qr_type_youtube,
            R.id.qr_type_wifi, R.id.qr_type_appstore)
        for ((type, fill, payload) in cases) {
            // The tile goes through the gate, and the Intent it hands over must carry the tile's
            // type in extra_value.
            val input = gatedPage { tab.requireView().findViewById<View>(tiles[type]).performClick() }!!
            assertEquals(type, input.getBundleExtra("extra_value")!!.getInt("type"))
            // The form is the whole content view of the built page, so fill finds its inputs by ID
            // inside it.
            val form = page(input).findViewById<View>(android.R.id.content)
            fill(form)
            // Create also goes through the gate; its Intent holds the QrBean under data, and the
            // bean's content is the encoded text.
            val create = gatedPage { form.findViewById<View>(R.id.create).performClick() }!!
            val bean = create.getBundleExtra("extra_value")!!.getParcelable<QrBean>("data")!!
            assertEquals(payload, bean.content)
            val save = page(create).findViewById<View>(R.id.save)
            // Waits until the save button's listener is a QrCreateClickListener, whose bitmap is
            // then read.
            assertTrue(idle { shadowOf(save).onClickListener is QrCreateClickListener })
            val bitmap = (shadowOf(save).onClickListener as QrCreateClickListener).bitmap
            // Decoding the rendered bitmap must return the payload, which proves the image encodes
            // it; the message names the failing type.
            assertEquals("type $type", payload, decode(bitmap))
        }
        // a first name alone leaves the last name out, not "null"
        assertEquals("MECARD:\nN:Ann ;\n;", MeCardBuilder(QrBean(2, "MeCard", "", 0L).apply { extras["firstName"] = "Ann" }))
    }

    @Test
    fun emptyFormsShowTheirToast() {
        // Builds the input page by name and clicks create with only 10 tries, since no page should
        // open, then returns the latest toast text.
        fun submitEmpty(type: Int): String? {
            val form = page(AppFragment.FRAGMENT_QR_INPUT, Bundle().apply { putInt("type", type) })
            assertNull(gatedPage(10) { form.findViewById<View>(R.id.create).performClick() })
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals(app.getString(R.string.please_enter_url_address), submitEmpty(0))
        // Type 3's message is compared as literal text, not as a string resource.
        assertEquals("Please enter at least one item", submitEmpty(3))
        assertEquals(app.getString(R.string.please_enter_ssid), submitEmpty(10))
    }

    @Test
    fun saveStoresImageAndHistoryListsIt() {
        // The tab is hosted before the save, so the test can check that an open tab picks up the
        // new record.
        val (_, tab) = hostQrTab()
        val bean = QrBean(1, "Text", "hello history", 0L)
        // Opens the create page by name with a ready bean, skipping the input form.
        val create = page(AppFragment.FRAGMENT_QR_CREATE, Bundle().apply { putInt("type", 1); putParcelable("data", bean) })
        val save = create.findViewById<View>(R.id.save)
        assertTrue(idle { shadowOf(save).onClickListener is QrCreateClickListener })
        // Clicked only once the listener and its bitmap are in place.
        save.performClick()
        assertTrue(idle { db().historyDao().getAll().isNotEmpty() })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Picture saved"))
        // single() fails on zero or on several inserts, so the image is written exactly once.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val name = insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        // The display name is a bare file name ending in .png, with no path separator.
        assertTrue(name, name.endsWith(".png") && "/" !in name)
        assertEquals("hello history", db().historyDao().getAll().single().content)
        // the open tab takes the new record from the event; a fresh tab reads it back from Room
        assertTrue(idle { rows(tab).adapter!!.itemCount == 1 })
        // A second tab in a new activity has only Room to read the record from.
        val fresh = hostQrTab().second
        // childCount counts laid-out rows, so this also checks that the row was bound and shown.
        assertTrue(idle { rows(fresh).childCount == 1 })
        val row = rows(fresh).getChildAt(0)
        assertEquals("hello history", row.findViewById<TextView>(R.id.content).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.time).text.isNotEmpty())
        // Compares the default colour of the GradientDrawable's colour state list with
        // qr_icon_text.
        val icon = row.findViewById<ImageView>(R.id.icon).drawable as GradientDrawable
        assertEquals(app.getColor(R.color.qr_icon_text), icon.color!!.defaultColor)
        // The title shows while there is at least one record; deleteAsksThenRemoves checks that it
        // hides once the last one goes.
        assertEquals(View.VISIBLE, fresh.requireView().findViewById<View>(R.id.history_title).visibility)
        // tapping the row opens the stored code again
        val open = gatedPage { row.performClick() }!!
        // The row reopens the create page by name, carrying the stored bean.
        assertEquals(AppFragment.FRAGMENT_QR_CREATE, open.getStringExtra("csnme"))
        assertEquals("hello history", open.getBundleExtra("extra_value")!!.getParcelable<QrBean>("data")!!.content)
    }

    @Test
    fun saveThatCannotWriteTheImageRecordsNothing() {
        // a file stands where the app's picture folder goes, so the PNG can't be written
        val folder = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name))
        // Clearing first lets writeText put a plain file at the folder's path, even if an earlier
        // test left a real folder there.
        folder.deleteRecursively()
        // An empty file now holds that path, so no directory can be made there.
        folder.writeText("")
        val bean = QrBean(1, "Text", "not saved", 0L)
        val create = page(AppFragment.FRAGMENT_QR_CREATE, Bundle().apply { putInt("type", 1); putParcelable("data", bean) })
        val save = create.findViewById<View>(R.id.save)
        assertTrue(idle { shadowOf(save).onClickListener is QrCreateClickListener })
        save.performClick()
        // The condition never holds, so this simply idles 100 rounds, about a second, letting any
        // save work finish before the checks.
        idle(100) { false }
        assertTrue(db().historyDao().getAll().isEmpty())
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
        // orEmpty also covers the case where no toast was shown at all.
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Picture saved"))
    }

    @Test
    fun shareSendsTheSavedImage() {
        val bean = QrBean(0, "Website", "https://example.com", 0L)
        val create = page(AppFragment.FRAGMENT_QR_CREATE, Bundle().apply { putInt("type", 0); putParcelable("data", bean) })
        val share = create.findViewById<View>(R.id.share)
        assertTrue(idle { shadowOf(share).onClickListener is QrCreateClickListener })
        // Save, then Share on the same page
        create.findViewById<View>(R.id.save).performClick()
        // Waits for the save to be recorded before sharing.
        assertTrue(idle { db().historyDao().getAll().isNotEmpty() })
        share.performClick()
        var chooser: Intent? = null
        // The assignment inside the condition keeps the first started activity; the chooser wraps
        // the real send Intent under EXTRA_INTENT.
        assertTrue(idle { chooser = shadowOf(create).nextStartedActivity; chooser != null })
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("https://example.com", db().historyDao().getAll().single().content)
        // Still one insert, so sharing after a save doesn't write the image again.
        assertEquals(1, shadowOf(app.contentResolver).insertStatements.size)
    }

    @Test
    fun deleteAsksThenRemoves() {
        // Both records exist before the tab opens, so the tab reads them from Room as it starts.
        db().historyDao().save(QrBean(5, "Phone", "tel:1", 1L))
        db().historyDao().save(QrBean(4, "Email", "mailto:a@b", 2L))
        val (_, tab) = hostQrTab()
        assertTrue(idle { rows(tab).childCount == 2 })
        // find_more opens a confirm dialog whose message is the row's content.
        row(tab, "mailto:a@b").findViewById<View>(R.id.find_more).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("mailto:a@b", shadowOf(dialog).message.toString())
        assertEquals(2, db().historyDao().getAll().size) // asking deletes nothing
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The adapter count drops in place, without a new tab, before the database is checked.
        assertTrue(idle { rows(tab).adapter!!.itemCount == 1 })
        assertEquals(listOf("tel:1"), db().historyDao().getAll().map { it.content })
        // the remaining row, bound at position 1, still deletes itself
        row(tab, "tel:1").findViewById<View>(R.id.find_more).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Removing the last record leaves an empty list and hides the history title.
        assertTrue(idle { rows(tab).adapter!!.itemCount == 0 })
        assertTrue(db().historyDao().getAll().isEmpty())
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.history_title).visibility)
    }

    /** Opens the scanner from the QR tab, grants CAMERA when it asks (the camera starts) and picks [image] from the album. */
    private fun pickImage(image: Bitmap, tries: Int = 300): Pair<FragmentActivity, Intent?> {
        val (tabActivity, tab) = hostQrTab()
        tab.requireView().findViewById<View>(R.id.to_scan_qr).performClick()
        // The scan tile starts its page directly, not through the gate, so the intent is read from
        // the hosting activity.
        val scanIntent = shadowOf(tabActivity).nextStartedActivity
        assertEquals(AppFragment.FRAGMENT_QR_SCAN, scanIntent.getStringExtra("csnme"))
        AppFragment.currentPage = ""
        // Storage read is granted up front, so only CAMERA is expected to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val scanner = page(scanIntent)
        assertTrue(scanner.supportFragmentManager.fragments.single() is QrScanFragment)
        // The scanner asks for CAMERA during setup. Robolectric shows no prompt, so the test
        // grants the permission and delivers the result itself.
        val ask = shadowOf(scanner).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        scanner.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A bound camera shows the granted path ran, and the scanner must still be open.
        assertTrue(idle { (scanner.supportFragmentManager.fragments.single() as QrScanFragment).cameraScan.camera != null })
        assertFalse(scanner.isFinishing)
        scanner.findViewById<View>(R.id.tv_album).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Any content URI works, because the resolver returns the PNG bytes registered for it.
        val uri = Uri.parse("content://media/external/images/media/7")
        // PNG keeps every pixel exact, so a code in the image can be read back.
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStream(uri, png.inputStream())
        // Delivering the album result makes the scanner read the image. A code found leads through
        // the gate to the result page, and tries limits the wait when no page is expected.
        val result = gatedPage(tries) {
            shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        return scanner to result
    }

    @Test
    fun pickedImageWithCodeOpensResultAndCopies() {
        val text = "https://example.org/picked"
        // ZXing encodes a 300 by 300 bit matrix; each set bit becomes a black pixel and the rest
        // are white.
        val code = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300)
        val image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) image.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        val (scanner, resultIntent) = pickImage(image)
        assertNotNull(resultIntent)
        // The scanner closes itself once the result page is opened.
        assertTrue(scanner.isFinishing)
        assertEquals(AppFragment.FRAGMENT_QR_SCAN_RESULT, resultIntent!!.getStringExtra("csnme"))
        val result = page(resultIntent)
        assertTrue(result.supportFragmentManager.fragments.single() is QrResultFragment)
        assertEquals(text, result.findViewById<TextView>(R.id.qr_content).text.toString())
        // Copy puts the decoded text on the clipboard as the first clip item and shows a toast.
        result.findViewById<View>(R.id.copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(text, clip.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun imageWithoutCodeOpensNothingAndScannerCloses() {
        // An all-white image holds no code; 100 tries keep the wait for a page to about a second.
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val (scanner, resultIntent) = pickImage(blank, 100)
        assertNull(resultIntent)
        // With no result, the scanner stays open.
        assertFalse(scanner.isFinishing)
        val torch = scanner.findViewById<View>(R.id.ivFlashlight)
        val camera = (scanner.supportFragmentManager.fragments.single() as QrScanFragment).cameraScan
        // Each torch click toggles both the camera torch and the button's selected state, so two
        // clicks return to off.
        torch.performClick()
        assertTrue(camera.isTorchEnabled && torch.isSelected)
        torch.performClick()
        assertFalse(camera.isTorchEnabled || torch.isSelected)
        // Back takes effect once the looper runs, which then finishes the scanner.
        scanner.findViewById<View>(R.id.iv_qr_scan_back).performClick()
        idle()
        assertTrue(scanner.isFinishing)
    }
}
