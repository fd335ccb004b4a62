/*
 * Gson-mapped reply whose capitalized "Result" key holds one success flag.
 */
package app.news

import com.google.gson.annotations.SerializedName

data class NewsMakeReadOrNotResponse(
    @SerializedName("Result") var result: Boolean
)
