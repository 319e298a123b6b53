package app.resources

import com.mippin.android.bw.m1170.R

/** The style resources of the sign-in dialogs. */
object StyleIds {
    val LoginDialogWindowAnimations = R.style.LoginDialogWindowAnimations
}
