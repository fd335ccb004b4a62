/*
 * Gson-mapped wrapper that carries the list of file details under the data key.
 */
package app.appeal

import com.google.gson.annotations.SerializedName
import request.DetailsFile

data class Files(
    @SerializedName("data")
    val data: List<DetailsFile>
)
