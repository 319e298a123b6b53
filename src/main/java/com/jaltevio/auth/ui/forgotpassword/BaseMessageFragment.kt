package com.jaltevio.auth.ui.forgotpassword

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the forgot-password flow's message screens: a plain fragment with its layout. */
internal abstract class BaseMessageFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
