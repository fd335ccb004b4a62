/*
 * Button data read from JSON; status resolves to this package's Status, which holds status text
 * and color.
 */
package request

import com.google.gson.annotations.SerializedName

data class PaidAccrualsButton(
    @SerializedName("title")
    val title: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("number")
    val number: Long,
    @SerializedName("sum")
    val sum: Double,
    @SerializedName("status")
    val status: Status
)
