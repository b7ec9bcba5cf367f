/*
 * Turns a QrBean's extras map into MECARD-style text. It looks up ten keys and appends each
 * non-empty value as a tagged line ending in a semicolon. A final semicolon closes the record. As
 * a (QrBean) -> String object, it is called like a function.
 */
package com.n.d.e.fragment

import app.qr.QrBean

internal object MeCardBuilder : (QrBean) -> String {

    override fun invoke(qr: QrBean): String {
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
        val buf: StringBuilder = StringBuilder("MECARD:\n")
        // The N line appears when either name part is present, and a missing part becomes empty,
        // so firstName "Ann" with no lastName gives "N:Ann ;".
        if (!(lastname.isNullOrEmpty() && firstname.isNullOrEmpty())) {
            buf.append("N:${firstname.orEmpty()} ${lastname.orEmpty()};\n")
        }
        if (!phone.isNullOrEmpty()) {
            buf.append("TEL:$phone;\n")
        }
        if (!email.isNullOrEmpty()) {
            buf.append("EMAIL:$email;\n")
        }
        if (!url.isNullOrEmpty()) {
            buf.append("URL:$url;\n")
        }
        if (!note.isNullOrEmpty()) {
            buf.append("NOTE:$note;\n")
        }
        if (!nick.isNullOrEmpty()) {
            buf.append("NICKNAME:$nick;\n")
        }
        if (!bday.isNullOrEmpty()) {
            buf.append("BDAY:$bday;\n")
        }
        if (!addr.isNullOrEmpty()) {
            buf.append("ADR:$addr;\n")
        }
        if (!org.isNullOrEmpty()) {
            buf.append("ORG:$org;\n")
        }
        // terminator
        buf.append(";")
        // With only phone "123" set, the result is "MECARD:\nTEL:123;\n;". With no values set, it
        // is "MECARD:\n;".
        return buf.toString()
    }
}
