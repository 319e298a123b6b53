package params

import android.os.Bundle

/**
 * The parameters of one analytics event, as a chain of puts ended by build().
 */
class EventParams {
    private val bundle = Bundle()

    fun put(key: String, value: String?): EventParams = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int): EventParams = apply { bundle.putInt(key, value) }

    fun build(): Bundle = bundle
}
