/*
 * Exposes the same private preferences file that ItemIdStore uses, so ItemIdStore.clear also wipes
 * any values written through this holder.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefsHolder(context: Context) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            "app.selratra.ru.selratra.kvs_marketplace_pref",
            Context.MODE_PRIVATE
        )

}
