/*
 * Wraps androidx bundleOf for Java. A value of a type that Bundle cannot hold makes it throw
 * IllegalArgumentException, and a repeated key keeps its last value.
 */
package json

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Builds the values that form fields submit.
 */
class JsonUtils {

    companion object {
        /**
         * A bundle of the given keys and values.
         */
        @JvmStatic
        fun fromPairs(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
    }
}
