package deleteaccount

import com.google.gson.annotations.SerializedName

/** The secure one-time token a registration needs. */
data class SottResponse(
    @SerializedName("Sott")
    val sott: String,
)
