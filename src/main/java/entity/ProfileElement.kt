/*
 * Gson model of one profile group; title and fields may be absent from the JSON and then come
 * through as null.
 */
package entity

import com.google.gson.annotations.SerializedName

/**
 * One titled group of the profile (the user, the personal accounts), each a list of key/value
 * fields. The profile screen shows all fields of all groups as one list.
 */
data class ProfileElement(
    @SerializedName("title") val title: String?,
    @SerializedName("fields") val fields: List<Field>?
) {
    /**
     * key is non-null in Kotlin, but Gson fills fields by reflection and does not enforce that.
     */
    data class Field(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String?
    )
}
