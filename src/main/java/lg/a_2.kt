/*
 * b() chooses its c_2 result from the API level that a_3 reads.
 */
package lg

import app.random.b_2
import app.random.c_2

open class a_2 : kg.a_2() {

    // SDK_INT читается через рефлексию: null вне Android или при неположительном значении.
    object a_3 {

        val a: Int? = (try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        })?.takeIf { it > 0 }
    }

    final override fun b(): c_2 {
        val sdkInt = a_3.a
        return when {
            // Example: level 33 gives b_2, while 34 or an unknown (null) level gives rg.a_2.
            sdkInt != null && sdkInt < 34 -> b_2()
            else -> rg.a_2()
        }
    }

}
