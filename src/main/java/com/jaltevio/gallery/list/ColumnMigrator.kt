/*
 * Shows gallery photos as image views whose height follows each loaded image. submitImages
 * replaces the list and redraws every row. Each row's click reports the row's current adapter
 * position to the contract.
 */
package com.jaltevio.gallery.list

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ColorRes2
import app.ui.ImageLoader
import com.jaltevio.domain.model.ImageContentType
import placeholder.PlaceholderProvider
import ui.corners.CornerType

/** The gallery list: one full-width photo a row, each click told to [fragment] with its position. */
class ColumnMigrator(
    private val fragment: AccountCreatedContract,
    private val placeholderProvider: PlaceholderProvider,
) : RecyclerView.Adapter<ColumnMigrator.PhotoHolder>() {
    private var images: List<ImageContentType> = emptyList()

    fun submitImages(images: List<ImageContentType>) {
        this.images = images
        // Every row is redrawn, because no diff of the old and new lists is made.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
        PhotoHolder(
            ImageView(parent.context).apply {
                // Full width, wrap-content height and adjustViewBounds together let the row's
                // height follow the image's aspect ratio.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            },
        )

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val image = images[position]
        val view = holder.itemView as ImageView
        view.contentDescription = image.altText
        // The position is read at click time rather than captured at bind, so a moved row reports
        // where it is now. It is NO_POSITION (-1) while the row is being removed.
        view.setOnClickListener { fragment.onItemClicked(it, holder.bindingAdapterPosition) }
        val placeholder = placeholderProvider.create(TAG, view.context, image.width, image.height, ColorRes2.colorSurfaceDark, CornerType.NoCorners, 0f)
        ImageLoader.forContext(view.context).fromUrl(image.url).withPlaceholder(placeholder).into(view)
    }

    class PhotoHolder(view: ImageView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TAG = "PhotoGallery"
    }
}
