package app.util

import org.json.JSONObject

/**
 * The string under [name]; null when the key is missing or JSON null.
 */
fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
