/*
 * Holds the string values that identify push kinds, grouped into receipts, news, requests and
 * meters. Each group also offers a types set, so code can check whether an incoming type string
 * belongs to that group. @Keep stops code shrinking from removing or renaming these objects.
 */
package app.selratra.ru.selratra.fcm

import androidx.annotation.Keep
import java.io.Serializable

@Keep
object Type : Serializable {

    @Keep
    object Receipt : Serializable{
        const val new = "receipt.new"
        const val expiration = "receipt.expiration"

        /**
         * Lists every value in this group, for membership checks.
         */
        val types = setOf(new, expiration)
    }

    @Keep
    object News : Serializable{
        const val new = "announcement.new"

        val types = setOf(new)
    }

    @Keep
    object Request : Serializable{
        const val new = "requests.new"
        const val changingStatus = "requests.worker.status"
        const val setting = "requests.worker.setted"

        val types = setOf(new, changingStatus, setting)
    }

    @Keep
    object Meters : Serializable{
        const val submit = "meter.submit"
        const val expiration = "meter.expiration"

        val types = setOf(submit, expiration)
    }
}
