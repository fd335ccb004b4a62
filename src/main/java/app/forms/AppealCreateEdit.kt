/*
 * Holds an appeal's department, type, theme, message and numeric file ids. Gson nests all of these
 * fields under the "AppealsForm" key.
 */
package app.forms

import com.google.gson.annotations.SerializedName

data class AppealCreateEdit(
    @SerializedName("AppealsForm") val appealForm: AppealFormBody
) {
    data class AppealFormBody(
        @SerializedName("departments_id") val departmentsId: String,
        @SerializedName("appeals_types_id") val typesId: String,
        @SerializedName("theme") val theme: String,
        @SerializedName("message") val message: String,
        @SerializedName("files") val files: List<Long>
    ) {
        /**
         * Prints under the label AppealForm and lists every field.
         */
        override fun toString(): String =
            "AppealForm(departmentsId=$departmentsId, typesId=$typesId, theme=$theme, message=$message, files=$files)"
    }
}
