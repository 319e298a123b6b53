/*
 * Caches the child views of an inflated teaser binding, so the teaser view reaches them directly
 * rather than through the binding. The binding is nullable in the signature, but every field
 * unwraps it with !!. Passing null therefore throws a NullPointerException at the first property.
 * The article image is taken from the nested image layout.
 */
package digest.teaser

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jaltevio.welverix.databinding.ViewWelveRixTeaserBinding
import com.jaltevio.teaser.view.AnimatedButton

class TeaserViewHolder(v: ViewWelveRixTeaserBinding?) {
    val bookmarkButton: AnimatedButton = v?.bookmarkButton!!
    val indexNumber: AppCompatTextView = v?.indexNumber!!
    val bottomBar: LinearLayout = v?.bottomBar!!
    val title: TextView = v?.title!!
    val headline: TextView = v?.headline!!
    val summary: TextView = v?.summary!!
    val indexCircle: AppCompatImageView = v?.indexCircle!!
    val tag: AppCompatTextView = v?.tag!!
    val footer: View = v?.footer!!
    val commentsCount: TextView = v?.commentsCount!!
    val commentsIcon: ImageView = v?.commentsIcon!!
    val articleImage: AppCompatImageView = v?.imageLayout?.image!!
}
