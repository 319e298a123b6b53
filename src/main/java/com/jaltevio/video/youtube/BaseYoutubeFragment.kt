package com.jaltevio.video.youtube

import androidx.annotation.LayoutRes
import app.ui.BaseFragment

/** The base of the YouTube video screen: an injected screen with its layout. */
abstract class BaseYoutubeFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId)
