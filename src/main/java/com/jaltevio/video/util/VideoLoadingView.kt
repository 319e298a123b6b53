/*
 * Builds a full-size, centered loading placeholder that inflates its own layout when it is
 * constructed. It swaps the progress bar's indeterminate drawable for a circular one tinted with
 * the theme's primary color. Callers toggle it with hide and show, and hide uses GONE so the view
 * also gives up its layout space.
 */
package com.jaltevio.video.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable
import app.resources3.ColorRes2
import videoresources.LayoutIds
import videoresources.ViewIds

class VideoLoadingView (context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private var progressBar:ProgressBar? = null
    init{ initView()}

    private fun initView(){
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        // With attachToRoot set to true, the inflated children go straight into this LinearLayout.
        LayoutInflater.from(context).inflate(LayoutIds.video_loading_placeholder, this, true)
        progressBar = findViewById(ViewIds.video_loading_progressbar)

        setupProgressDrawable()
    }

    private fun setupProgressDrawable(){
        val circularProgressDrawable = IndeterminateCircularProgressDrawable(context)
        // Turning off intrinsic padding lets the circle fill the progress bar's bounds with no
        // extra inset.
        circularProgressDrawable.setUseIntrinsicPadding(false)
        circularProgressDrawable.setColorFilter(
            ResourcesCompat.getColor(resources, ColorRes2.colorPrimary, context.theme), PorterDuff.Mode.SRC_IN
        )
        // progressBar is set in initView just before this call; the assertion throws if the
        // inflated layout lacks that id.
        progressBar!!.indeterminateDrawable = circularProgressDrawable
    }
    fun hide(){
        this.visibility = View.GONE
    }
    fun show(){
        this.visibility = View.VISIBLE
    }
}
