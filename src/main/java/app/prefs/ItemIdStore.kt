/*
 * Persists lists of Long ids in private shared preferences as string sets stored under
 * caller-chosen keys.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class ItemIdStore(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("app.selratra.ru.selratra.kvs_marketplace_pref", Context.MODE_PRIVATE)

    fun saveIds(key: String, ids: ArrayList<Long>) {
        val editor = sharedPreferences.edit()
        // Stored as a set, so duplicates collapse and order is lost: [3, 1, 3] reads back as 1 and
        // 3 in either order.
        editor.putStringSet(key, ids.map { it.toString() }.toHashSet())
        editor.apply()
    }

    fun getIds(key: String): List<Long> {
        // A missing key yields an empty list; each stored string is parsed back with toLong.
        return sharedPreferences.getStringSet(key, emptySet())?.map { it.toLong() } ?: emptyList()
    }

    /**
     * Removes every key in this preferences file, not only the id lists.
     */
    fun clear() {
        val editor = sharedPreferences.edit()
        editor?.clear()
        editor?.apply()
    }
}
