package app.ads

import android.view.View

/** A loaded ad for one ad slot of an article, kept in the article's content cache (id 3) under the slot's content. */
class AdContentView(val view: View)
