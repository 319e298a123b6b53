/*
 * Bundles an article, an optional topic and their content into one Parcelable so the three move
 * together between Android components. writeToParcel writes them in a fixed order and CREATOR
 * reads them back in that same order, so both sides must change together.
 */
package com.jaltevio.video.util

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic

data class VideoInput( val articleUi: ArticleUi, val topic: Topic?, val content: Content):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(articleUi, flags)
        parcel.writeParcelable(topic, flags)
        parcel.writeParcelable(content, flags)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoInput> {
            override fun createFromParcel(parcel: Parcel): VideoInput {
                // The reads follow the write order of articleUi, topic, content, and each uses
                // this class's loader to resolve the nested types.
                return VideoInput(parcel.readParcelable(VideoInput::class.java.classLoader),parcel.readParcelable<Topic>(VideoInput::class.java.classLoader),parcel.readParcelable<Content>(VideoInput::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<VideoInput?> {
                return arrayOfNulls(size)
            }
        }
    }
}
