package database

import com.n.d.e.fragment.QrDatabase

/** Holds the app's single QrDatabase ("qr__"), built by the first caller that needs it. */
object QrDatabaseHolder {
    @JvmField
    var database: QrDatabase? = null
}
