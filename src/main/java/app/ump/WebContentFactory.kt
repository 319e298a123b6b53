/*
 * Creates the web content presenter, backed by a web view presenter, for the given context.
 */
package app.ump

import android.content.Context
import com.jaltevio.myaccount.ui.webcontent.WebContentPresenter
import com.jaltevio.myaccount.ui.webcontent.WebViewPresenter

class WebContentFactory {
    fun createWebContent(context: Context): WebContentPresenter {
        return WebViewPresenter(context)
    }

}
