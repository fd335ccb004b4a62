/*
 * Implements a contract for requesting several permissions at once. getSynchronousResult answers
 * without launching anything when the input is empty or every permission is already granted;
 * otherwise it returns null, meaning no result is known yet. createIntent and parseResult both
 * rely on the extra keys in the companion object, so the permission names and grant codes must be
 * stored under those keys.
 */
package app.activity.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import compat.ColorResources

/**
 * A [ResultContract] for requesting multiple permissions.
 */
class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent {
        return Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, input)
    }

    override fun getSynchronousResult(context: ComponentActivity, input: Array<String>):
            ResultContract.SynchronousResult<Map<String, Boolean>>? {
        // Empty input yields an empty map at once, so nothing is requested.
        if (input.isEmpty()) {
            return ResultContract.SynchronousResult(mapOf<String, Boolean>())
        }
        var allGranted = true
        for (p in input) {
            // The loop stops at the first permission that is not granted, since one missing grant
            // is enough; for example, [A granted, B denied] returns null.
            if (ColorResources.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            // Every requested name maps to true, so [A, B] gives {A=true, B=false}; duplicate
            // names collapse into one key.
            val statusMap = input.associateWith { true }
            return ResultContract.SynchronousResult(statusMap)
        }
        return null
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Map<String, Boolean> {
        // A non-OK result code or missing data yields an empty map instead of an error.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return mapOf()
        }
        val permissions = intent.getStringArrayExtra(
            EXTRA_PERMISSIONS
        )
        val grantResults = intent.getIntArrayExtra(
            EXTRA_PERMISSION_GRANT_RESULTS
        )
        if (grantResults == null || permissions == null) {
            return mapOf()
        }
        val result = ArrayList<Boolean>(grantResults.size)
        for (grantResult in grantResults) {
            result.add(grantResult == PackageManager.PERMISSION_GRANTED)
        }
        // zip stops at the shorter list, so unpaired entries are dropped; for example, names [A,
        // B] with [GRANTED, DENIED] give {A=true, B=false}.
        return permissions.asList().zip(result).toMap()
    }

    companion object {
        /**
         * The Intent action used for requesting multiple permissions.
         */
        const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

        /**
         * Intent extra holding the [String] permissions being requested.
         */
        const val EXTRA_PERMISSIONS =
            "androidx.activity.result.contract.extra.PERMISSIONS"

        /**
         * Intent extra holding the int grant result for each requested permission.
         */
        const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}
