/*
 * Gives the argument-free navigation action to the success destination; the private constructor
 * leaves only the companion factory.
 */
package com.jaltevio.auth.ui.updatepassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources.IdRes2

class UpdatePasswordFragmentDirections private constructor() {
  companion object {
    fun toSuccess(): NavDirections = ActionOnlyNavDirections(IdRes2.actionUpdatePasswordSuccess)
  }
}
