package com.jaltevio.gallery.list

import android.view.View

/** Told when a photo of the gallery list is clicked. */
interface AccountCreatedContract {
    fun onItemClicked(view: View, position: Int)
}
