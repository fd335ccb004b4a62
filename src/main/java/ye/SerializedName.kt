package ye

/**
 * Gson's key annotation under the name the form models import.
 */
typealias SerializedName = com.google.gson.annotations.SerializedName
