package ye

import com.google.gson.annotations.SerializedName

/**
 * Short name under which the models mark the JSON key of a property. It is Gson's own annotation,
 * so Gson reads the keys without any extra setup.
 */
typealias b_2 = SerializedName
