package com.jaltevio.video.jwplayer

/** What the executor hands the reducer. */
internal sealed class JwPlayerMessage {
    data class LicenseReceived(val license: String) : JwPlayerMessage()
}
