package com.jaltevio.gallery.list

import androidx.annotation.LayoutRes
import app.ui.BaseFragment

/** The injected base of the gallery list screen. */
abstract class GalleryBaseFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId)
