/*
 * Supplies one page fragment per image. Each page receives its own image and the shared
 * VisibilityListener.
 */
package com.jaltevio.gallery.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.ImageContentType

class PhotoPagerAdapter(fm: Fragment, private val images: List<ImageContentType>, private val listener: VisibilityListener) :
    FragmentStateAdapter(fm) {

    override fun createFragment(position: Int): Fragment {
        // ViewPager2 asks only for positions from 0 until images.size.
        return PhotoPageFragment.newInstance(images[position], listener)
    }

    override fun getItemCount(): Int {
        return images.size
    }
}
