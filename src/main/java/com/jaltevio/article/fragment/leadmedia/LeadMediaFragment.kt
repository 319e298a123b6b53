package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import media.MediaController

/** The lead of an article whose lead media is a video; the injected [controller] holds the app's media playback. */
open class LeadMediaFragment(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LeadMediaFragmentBase(context, attrs, defStyleAttr) {
    lateinit var controller: MediaController
}

/** The video lead as the article list builds it: a tap on the image plays the video. */
class LeadVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LeadMediaFragment(context, attrs, defStyleAttr)
