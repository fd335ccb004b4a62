package permissions

/**
 * Asks the user for runtime permissions on behalf of a presenter (the presenter only keeps it).
 */
interface PermissionRequester
