/*
 * Turns a QrBean's extras map into vCard 3.0 text. Non-empty values for ten keys are appended in a
 * fixed order between the BEGIN/VERSION header and the END line. Each line ends in a newline only,
 * with no semicolon. As a (QrBean) -> String object, it is called like a function.
 */
package com.n.d.e.fragment

import app.qr.QrBean

internal object VCardBuilder : (QrBean) -> String {

    override fun invoke(qr: QrBean): String {
        val buf = StringBuilder()
        buf.append("BEGIN:VCARD\n")
        buf.append("VERSION:3.0\n")
        val lastname: String? = qr.extras["lastName"]
        val firstname: String? = qr.extras["firstName"]
        val phone: String? = qr.extras["phone"]
        val email: String? = qr.extras["email"]
        val url: String? = qr.extras["url"]
        val note: String? = qr.extras["note"]
        val nick: String? = qr.extras["nickName"]
        val bday: String? = qr.extras["birthday"]
        val addr: String? = qr.extras["address"]
        val org: String? = qr.extras["organization"]
        if (!lastname.isNullOrEmpty()) {
            buf.append("FN:$lastname\n")
        }
        if (!firstname.isNullOrEmpty()) {
            buf.append("N:$firstname\n")
        }
        // The phone, email and address lines carry fixed type parameters (CELL, WORK, WORK),
        // whatever the value holds.
        if (!phone.isNullOrEmpty()) {
            buf.append("TEL;CELL:$phone\n")
        }
        if (!email.isNullOrEmpty()) {
            buf.append("EMAIL;WORK:$email\n")
        }
        if (!url.isNullOrEmpty()) {
            buf.append("URL:$url\n")
        }
        if (!note.isNullOrEmpty()) {
            buf.append("NOTE:$note\n")
        }
        if (!nick.isNullOrEmpty()) {
            buf.append("NICKNAME:$nick\n")
        }
        if (!bday.isNullOrEmpty()) {
            buf.append("BDAY:$bday\n")
        }
        if (!addr.isNullOrEmpty()) {
            buf.append("ADR;WORK:$addr\n")
        }
        if (!org.isNullOrEmpty()) {
            buf.append("ORG:$org\n")
        }
        buf.append("END:VCARD\n")
        return buf.toString()
    }
}
