/*
 * Reads a nullable String value once, and can be switched on or refreshed.
 */
package data.repository

import io.reactivex.Completable
import io.reactivex.Single

interface RefreshableSetting {

  fun observeValue(): Single<String?>
  fun setEnabled(boolean: Boolean)
  fun refresh(): Completable


}
