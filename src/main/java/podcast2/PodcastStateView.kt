package podcast2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.mippin.android.bw.m1170.R

/** The podcast list's empty and error message: state -1 hides it, 0 shows "empty", 1 the error. */
class PodcastStateView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setState(state: Int) {
        visibility = if (state < 0) GONE else VISIBLE
        when (state) {
            0 -> setText(R.string.podcast_list_empty)
            1 -> setText(R.string.error_unknown_title)
        }
    }
}
