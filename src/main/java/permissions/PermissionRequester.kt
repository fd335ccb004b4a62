package permissions

/**
 * Asks the user for runtime permissions on behalf of a presenter (the presenter only keeps it).
 */
interface PermissionRequester {

    /** Asks for one permission; onResult gets true when it is granted. */
    fun request(permission: String, onResult: (Boolean) -> Unit)
}
