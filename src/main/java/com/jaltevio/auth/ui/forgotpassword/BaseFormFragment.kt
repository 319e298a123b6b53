package com.jaltevio.auth.ui.forgotpassword

import androidx.annotation.LayoutRes
import app.ui.BaseFragment

/** Base of the forgot-password form: an injected screen with its layout. */
internal abstract class BaseFormFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId)
