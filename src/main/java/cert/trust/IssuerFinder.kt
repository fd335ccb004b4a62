/*
 * Looks up the CA certificate that issued a given certificate, or null.
 */
package cert.trust

import java.security.cert.X509Certificate

interface IssuerFinder {
    fun findIssuer(certificate: X509Certificate): X509Certificate?
}
