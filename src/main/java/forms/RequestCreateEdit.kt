package forms

import com.google.gson.annotations.SerializedName

/**
 * Request body for creating or editing a request. The field: target puts each SerializedName on the
 * backing field, not on the constructor parameter.
 */
class RequestCreateEdit(
    // Описание
    @field:SerializedName("description") private val description: String,
    // Мобильный номер телефона
    @field:SerializedName("mobile_phone") private val mobilePhone: String,
    // Сотовый номер телефона
    @field:SerializedName("cell_phone") private val cellPhone: String,
    // Домашний номер телефона
    @field:SerializedName("home_phone") private val homePhone: String,
    // Рабочий номер телефона
    @field:SerializedName("work_phone") private val workPhone: String,
    // Список ID файлов, привязанных к заявке
    @field:SerializedName("files") private val files: List<Long>
) {
    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is RequestCreateEdit) return false

        if (description != o.description) return false
        // files is compared by order, so the same ids in a different order are not equal.
        if (files != o.files) return false
        if (mobilePhone != o.mobilePhone) return false
        if (cellPhone != o.cellPhone) return false
        if (homePhone != o.homePhone) return false
        if (workPhone != o.workPhone) return false

        return true
    }

    override fun hashCode() : Int {
        // Uses the same six fields as equals; none can be null here.
        var result = description.hashCode()
        result = 31 * result + files.hashCode()
        result = 31 * result + mobilePhone.hashCode()
        result = 31 * result + cellPhone.hashCode()
        result = 31 * result + homePhone.hashCode()
        result = 31 * result + workPhone.hashCode()
        return result
    }

    override fun toString()
            : String = "RequestCreateEdit(description=$description, files=$files, mobilePhone=$mobilePhone, cellPhone=$cellPhone, homePhone=$homePhone, workPhone=$workPhone)"
}
