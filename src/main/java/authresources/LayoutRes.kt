package authresources

import com.mippin.android.bw.m1170.R

/** The layout resources of the account dialogs. */
object LayoutRes {
    val fragment_delete_account = R.layout.fragment_delete_account
}
