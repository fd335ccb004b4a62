/*
 * Models one serializable form field whose raw type string is parsed on each access into Type,
 * which then decides how the answer is rendered: list-backed types join values, the rest return
 * the single value. getActions gathers whichever event actions are present. Visibility, upload
 * list, value and error message are mutable, so the field carries UI state as well as its
 * declaration.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

data class Field(
    val type: String,
    val name: String,
    val label: String,
    val style: String,
    val description: String,
    val placeholder: String,
    val prepend: String,
    val append: String,
    val mask: String,
    var value: String,
    val values: MutableList<String>,
    val error: String,
    val rows: String,

    // Action
    val onChange: Action?,
    val onKeyUp: Action?,
    val onBlur: Action?,

    // Select
    val options: List<Option>?,

    // Group
    val subfields: List<Field>?,

    // Hide show
    var visible: Boolean,
    val lock: Boolean,
    val destName: String,

    // File uploaded
    var uploadedFiles: List<FileUploaded> = arrayListOf(),

    val text: String?,
    val subtext: String?,
    val src: String,
    val required: Boolean?,
    val button: Button?
) : Serializable {
    // Текст ошибки поля
    var errorMessage: String? = null

    /**
     * Re-parsed on every read, so changing nothing here is needed if type is stable; an unknown
     * code gives null, which answers treats like a single-value field.
     */
    val typeValue: Type?
        get() = Type.parse(type)

    val answers: String
        get() = when (typeValue) {
            // For these types the answer is built from values, e.g. ["a", "b"] gives "a,b" and an
            // empty list gives an empty string; value is ignored for them.
            Type.MULTI,
            Type.CHECKBOX,
            Type.RADIO,
            Type.RANGE,
            Type.MULTI_CHECK,
            Type.MULTI_CHECK_IMAGE,
            Type.RADIO_IMAGE -> values.joinToString(separator = ",")
            else -> value
        }

    // Action.
    fun getActions(): MutableList<Action> {
        // Order is onChange, onKeyUp, onBlur with nulls skipped; a new list is built per call, so
        // callers may mutate it without touching the field.
        val actions = arrayListOf<Action>()
        onChange?.let { actions.add(it) }
        onKeyUp?.let { actions.add(it) }
        onBlur?.let { actions.add(it) }
        return actions
    }

    enum class Mask(val code: String) {
        DATE("date"),
        NONE("");

        fun isDate(): Boolean {
            return this == DATE
        }

        companion object {
            /**
             * Only an exact match of DATE's code yields DATE; every other input, unknown ones
             * included, falls back to NONE, so this never returns null.
             */
            fun parse(code: String): Mask {
                return if (code == DATE.code) DATE
                else NONE
            }
        }
    }

    // Типы поля.
    enum class Type(val code: String, val value: Int) {
        SELECT("select", 0),
        MULTI("multi", 1),
        CHECKBOX("checkbox", 2),
        RADIO("radio", 3),
        GROUP("group", 4),
        TEXT("text", 5),
        TEXTAREA("textarea", 6),
        FILE("file", 7),
        FILES("files", 8),
        HIDDEN("hidden", 9),
        EMPTY("empty", 10),
        DATE("date", 11),
        RANGE("range", 12),
        MULTI_CHECK("multi_check", 13),
        RADIO_IMAGE("radio_image", 14),
        IMAGE("image", 15),
        MULTI_CHECK_IMAGE("multi_check_image", 16);

        fun isFiles(): Boolean {
            return this == FILES
        }

        fun isGroup(): Boolean {
            return this == GROUP
        }

        fun isImage(): Boolean {
            return this == IMAGE
        }

        fun isDate(): Boolean {
            return this == DATE
        }

        fun isTextArea(): Boolean {
            return this == TEXTAREA
        }

        fun isCheckbox(): Boolean {
            return this == CHECKBOX
        }

        companion object {
            /**
             * Matching is exact and case-sensitive, and unmatched codes return null rather than
             * throwing; the numeric value of each entry plays no part in parsing.
             */
            fun parse(code: String): Type? {
                return when (code) {
                    SELECT.code -> SELECT
                    MULTI.code -> MULTI
                    FILE.code -> FILE
                    FILES.code -> FILES
                    CHECKBOX.code -> CHECKBOX
                    GROUP.code -> GROUP
                    RADIO.code -> RADIO
                    TEXT.code -> TEXT
                    TEXTAREA.code -> TEXTAREA
                    HIDDEN.code -> HIDDEN
                    EMPTY.code -> EMPTY
                    RANGE.code -> RANGE
                    RADIO_IMAGE.code -> RADIO_IMAGE
                    MULTI_CHECK.code -> MULTI_CHECK
                    DATE.code -> DATE
                    IMAGE.code -> IMAGE
                    MULTI_CHECK_IMAGE.code -> MULTI_CHECK_IMAGE
                    else -> null
                }
            }
        }
    }

    /**
     * Declared in the body, these are left out of the data class equals, hashCode, toString and
     * copy, so two fields differing only here compare equal.
     */
    var isParentVisible = true
    var parentDestName: String = ""
}
