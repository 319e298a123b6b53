/*
 * Carries a login email, an optional password and a linking-redirect flag through a Parcel. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them: email,
 * password, then the flag.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcel
import android.os.Parcelable

data class LoginParams(val email: String, val password: String?, val redirectFromLinking: Boolean) :
    Parcelable {
    /**
     * The read order must match writeToParcel exactly. A null email read back becomes an empty
     * string, while a null password stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        // The Boolean travels as a byte, 1 or 0. The constructor treats any nonzero byte as true.
        parcel.writeByte(if (redirectFromLinking) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginParams> {
        override fun createFromParcel(parcel: Parcel): LoginParams {
            return LoginParams(parcel)
        }

        override fun newArray(size: Int): Array<LoginParams?> {
            return arrayOfNulls(size)
        }
    }
}
