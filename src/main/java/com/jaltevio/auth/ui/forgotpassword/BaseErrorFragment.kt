package com.jaltevio.auth.ui.forgotpassword

import androidx.annotation.LayoutRes

/** Base of the forgot-password flow's error screen. */
internal abstract class BaseErrorFragment(@LayoutRes layoutId: Int) : BaseMessageFragment(layoutId)
