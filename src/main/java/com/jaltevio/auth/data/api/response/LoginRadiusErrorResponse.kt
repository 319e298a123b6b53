package com.jaltevio.auth.data.api.response

import com.google.gson.annotations.SerializedName

/** A LoginRadius error body; errors lists the fields at fault, when the error names any. */
data class LoginRadiusErrorResponse(
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("Description") val description: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Errors") val errors: List<FieldError>?
) {
    data class FieldError(
        @SerializedName("FieldName") val fieldName: String,
        @SerializedName("ErrorMessage") val errorMessage: String
    )
}
