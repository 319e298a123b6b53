/*
 * MVIKotlin store contract for the JW Player screen: intents go in, the store holds a state, and
 * effects come out. The executor turns intents into effects and analytics calls, and the reducer's
 * only transition is into Initializing.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Store
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jaltevio.video.util.VideoInput

interface JwPlayerContract :
    Store<JwPlayerContract.Intent, JwPlayerContract.State, JwPlayerContract.Effect> {

    sealed class State {
        /**
         * The license comes from the LicenseReceived message, which the executor fills with the
         * flavor's versionName at bootstrap.
         */
        data class Initializing(val license: String) : State()
        object Idle : State()
    }

    sealed class Effect {
        data class PlayVideo(val playerConfig: PlayerConfig) : Effect()
        object ReadyEffect : Effect()
        object PlayEffect : Effect()
        object ErrorEffect : Effect()
        object PauseEffect : Effect()
    }

    sealed class Intent {
        object StartIntent : Intent()
        object StopIntent : Intent()
        data class TrackVideoProgress(val videoMetadataId: Int) :
            Intent()
        /**
         * Only sets the executor's autoPlay flag. A later PlayIntent decides between PlayEffect
         * and PauseEffect.
         */
        object ResumeIntent : Intent()
        object PauseIntent : Intent()
        object PlayIntent : Intent()
        data class TrackVideoError(val message: String) : Intent()
        data class SetupPlayer(val videoInput: VideoInput, val contentUrl: String) : Intent()
    }
}
