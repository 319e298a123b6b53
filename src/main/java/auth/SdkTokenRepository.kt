package auth

import app.resources.AuthRepository
import io.reactivex.z_2
import result.Result2

class SdkTokenRepository(private val loginRadiusSdk: AuthRepository) : TokenProvider {

    /**
     * The token pair is passed through exactly as getSsoTokens emits it.
     */
    override fun getTokens(): z_2<Result2<Pair<String, String>, Throwable>> {
        return z_2.of(loginRadiusSdk.getSsoTokens())
    }

}
