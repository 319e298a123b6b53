package com.jaltevio.video.jwplayer

/** What the bootstrapper hands the executor when the store starts. */
internal sealed class JwPlayerAction {
    object Play : JwPlayerAction()
}
