package app.strings

import com.mippin.android.bw.m1170.R

/** The string resources of the username dialog. */
object Strings {
    val trinity_mirror_error_exist_username = R.string.trinity_mirror_error_exist_username
}
