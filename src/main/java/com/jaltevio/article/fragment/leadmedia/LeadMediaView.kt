package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import media.MediaController

/** The lead of an article whose lead media is an image or a gallery. */
class LeadMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LeadMediaViewBase(context, attrs, defStyleAttr) {
    lateinit var controller: MediaController
}
