/*
 * Builds navigation directions for the account screen. Three companion factories return
 * action-only directions with no arguments. toWebContent wraps a WebContentType in a private
 * NavDirections whose argument Bundle is rebuilt on every read of arguments.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable
import res.R

class MyAccountFragmentDirections private constructor() {
  private data class ActionToWebContent(
    val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
  ) : NavDirections {
    override val actionId: Int = R.id.actionToWebContent

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable; if WebContentType is neither, the Bundle is
        // returned empty.
        if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putParcelable("webContentType", this.webContentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
          result.putSerializable("webContentType", this.webContentType as Serializable)
        }
        return result
      }
  }

  companion object {
    fun toDevOptions(): NavDirections = ActionOnlyNavDirections(R.id.actionToDevOptions)

    fun toFeedback(): NavDirections = ActionOnlyNavDirections(R.id.actionToFeedback)

    fun toProfile(): NavDirections = ActionOnlyNavDirections(R.id.actionToProfile)

    fun toWebContent(webContentType: WebContentType): NavDirections =
        ActionToWebContent(webContentType)
  }
}
