/*
 * Holds a JSON reply decoded by Gson, mapping the status, result, message and error keys onto
 * fields.
 */
package app.account

import com.google.gson.annotations.SerializedName

data class ApiResponse(

    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    private var result: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("error")
    var error: String,

    private val validationErrors: List<String>? = null
) {

    /**
     * Builds a debug string naming all five fields, private ones included.
     */
    override fun toString(): String {
        return "Response(status=$status, result=$result, message=$message, error=$error, validationErrors=$validationErrors)"
    }
}
