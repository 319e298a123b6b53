package app.discover.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A placeholder view holder that binds no data.
 */
internal class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
