/*
 * A full-width button, with RecyclerView layout params so it can sit as a list row, whose label
 * tracks the count passed to setCount.
 */
package app.article.comments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.resource.StringRes2
import com.google.android.material.button.MaterialButton

/** The article's comments button: "Comment" while there are none, else "View comments (count)". */
class CommentCountView(context: Context) : MaterialButton(context) {
    /**
     * setCount(0) sets the Comment label before any count arrives.
     */
    init {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        setCount(0)
    }

    fun setCount(count: Int) {
        // For 3 the label reads the view text plus (3); 0 or a negative count gives the Comment
        // label.
        text = if (count > 0) "${resources.getString(StringRes2.comments_count_button_label_view)} ($count)"
        else resources.getString(StringRes2.comments_count_button_label_comment)
    }
}
