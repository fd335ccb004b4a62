/*
 * Indexes CA certificates by subject name and finds a certificate's issuer in two steps: it
 * matches the issuer name, then checks the signature against each candidate's public key in
 * insertion order.
 */
package cert.trust

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import javax.security.auth.x500.X500Principal

internal class TrustAnchorIndex(vararg caCerts: X509Certificate) : IssuerFinder {
    /**
     * Several CAs may share a subject name, so each name maps to a set, and an identical
     * certificate passed twice is kept once.
     */
    private val issuersByPrincipal = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>().apply {
        caCerts.forEach { caCert ->
            val caPrincipal = caCert.subjectX500Principal
            getOrPut(caPrincipal) { mutableSetOf() }.add(caCert)
        }
    }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        val certIssuer = certificate.issuerX500Principal
        // If no CA has a matching subject name, there is no issuer.
        val potentialIssuers = issuersByPrincipal[certIssuer] ?: return null
        // The issuer is the first CA whose public key verifies the certificate's signature
        return potentialIssuers.firstOrNull {
            try {
                certificate.verify(it.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            (other is TrustAnchorIndex && this.issuersByPrincipal == other.issuersByPrincipal)
    }

    override fun hashCode(): Int {
        return this.issuersByPrincipal.hashCode()
    }
}
