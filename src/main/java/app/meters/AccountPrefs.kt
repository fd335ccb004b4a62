/*
 * Reads and writes account and organization values in a private shared preferences file named
 * "prefs", which is opened only when first used. Setters use apply, so a read straight after a
 * write in the same process already sees the new value while the disk write may still be pending.
 */
package app.meters

import android.content.Context
import android.content.SharedPreferences

class AccountPrefs(
    val context: Context
) {
    /**
     * Being lazy, the file is opened on the first call that reads prefs.value, not when the class
     * is constructed.
     */
    val prefs = lazy { context.getSharedPreferences("prefs", 0) }

    fun sharedPreferences(): SharedPreferences {
        return prefs.value
    }

    /**
     * Passing null removes the key, so getOrganizationId returns null afterwards.
     */
    fun setOrganizationId(organizationId: String?){
        prefs.value.edit().putString(ORGANIZATION_ID, organizationId).apply()
    }

    fun getOrganizationId(): String? {
        return prefs.value.getString(ORGANIZATION_ID, null)
    }

    fun setOrganizationAddress(address: String?){
        prefs.value.edit().putString(ORGANIZATION_ADDRESS, address).apply()
    }

    fun getAccountId(): String?{
        return prefs.value.getString(ACCOUNT_ID, null)
    }

    fun setAccountId(id: String?){
        prefs.value.edit().putString(ACCOUNT_ID, id).apply()
    }

    /**
     * Removes every key in the file, including the pin values read below, not only the keys named
     * in the companion object.
     */
    fun clear2(){
        prefs.value.edit().clear().apply()
    }

    fun getPin(): String{
        // The elvis guard turns a null result into a non-null String, as the declared return type
        // requires.
        return prefs.value.getString("pin", "") ?: ""
    }

    fun isPinEnabled(): Boolean{
        return prefs.value.getBoolean("pin_state", false)
    }

    companion object {
        const val ORGANIZATION_ID = "ORGANIZATION_ID"
        const val ACCOUNT_ID = "ACCOUNT_ID"
        const val ORGANIZATION_ADDRESS = "ORGANIZATION_ADDRESS"
    }

}
