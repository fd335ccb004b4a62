/*
 * Both builders forward the pairs to the androidx bundleOf, which throws IllegalArgumentException
 * for a value type that a Bundle cannot hold.
 */
package bundles

import android.os.Bundle

/**
 * A bundle of the given keys and values.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

/**
 * Builds the bundles of form events.
 */
class BundleFactory {

    companion object {
        @JvmStatic
        fun create(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
    }
}
