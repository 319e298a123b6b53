/*
 * Gson model for a delete-account reply, read from its IsDeleted field.
 */
package deleteaccount

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
  @SerializedName("IsDeleted")
  val isDeleteRequestAccepted: Boolean,
)
