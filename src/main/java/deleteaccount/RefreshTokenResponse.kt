package deleteaccount

import com.google.gson.annotations.SerializedName

/** The new access token and the refresh token that replaces the one sent. */
data class RefreshTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
)
