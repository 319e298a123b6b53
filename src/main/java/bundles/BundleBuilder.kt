/*
 * Wraps one Bundle that each put writes into, returning the builder for chaining; build returns
 * that same Bundle, so later puts still change it.
 */
package bundles

import android.os.Bundle

/**
 * Builds the parameter bundle of an analytics event.
 */
class BundleBuilder {
    private val bundle = Bundle()

    fun putString(key: String, value: String?): BundleBuilder = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int): BundleBuilder = apply { bundle.putInt(key, value) }

    fun putBoolean(key: String, value: Boolean): BundleBuilder = apply { bundle.putBoolean(key, value) }

    fun build(): Bundle = bundle
}
