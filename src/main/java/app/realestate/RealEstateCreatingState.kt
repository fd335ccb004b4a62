/*
 * Holds the Serializable state of a stepped form: a step counter defaulting to 1 of 3, an optional
 * message, and a mutable list of typed fields whose values are set later.
 */
package app.realestate

import app.catalog.RealEstateField

import java.io.Serializable

data class RealEstateCreatingState (
    val step: Step,
    var message: Message?,
    val fields: MutableList<Field>
): Serializable {
    data class Step(
        var current: Int = 1,
        val max: Int = 3,
        var description: String
    ): Serializable

    data class Message(val text: String, val type: String): Serializable {
        fun withText(newText: String): Message {
            return Message(newText, this.type)
        }
    }

    data class Field(
        val type: String,
        val info: Info,
        var value: Value? = null,
        val step: Int
    ): Serializable {
        data class Info(
            val key: String,
            val value: String
        ): Serializable
        data class Value(
            val id: String,
            val value: String
        ): Serializable
    }

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    val changedFields: MutableSet<RealEstateField> = mutableSetOf()

    fun findField(type: String, block: (Field) -> Unit) = withField(type, block)

    /**
     * Calls block only on the first field of that type; with no match, nothing runs.
     */
    fun withField (type: String, block: (Field) -> Unit) {
        val field = fields.firstOrNull { it.type == type }

        if (field != null) {
            block(field)
        }
    }
}
