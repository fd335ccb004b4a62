/*
 * Bundles Android version, phone model, app version (default 2.4.0), account number, and user and
 * organization emails.
 */
package app.model

data class SupportingInformation(
        val androidVersion: Int,
        val modelPhone: String,
        val applicationVersion: String = "2.4.0",
        val numberPersonalAccount: String,
        val userEmail: String,
        val nameOrganization: String,
        val emailOrganization: String
)
