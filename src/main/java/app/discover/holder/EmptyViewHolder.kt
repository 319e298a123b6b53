package app.discover.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that binds no data.
 */
internal class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
