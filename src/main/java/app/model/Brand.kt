package app.model

enum class Brand(value: String) {

    SELRATRA("selratra"),
    PSK("psk"),
    KVS("kvs"),
    DOMIUM("domium"),
    GREENPROSPECT("greenprospect"),
    INTERUYUT("interuyut"),
    PIONER("pioner"),
    RIVERA("rivera"),
    MUPDGB("mupdgb"),
    OURHOUSE("ourhouse"),
    KASSIR("kassir");

    companion object {

        // Brand of this build
        private const val KOM_BRAND_VERSION = "kvs"

        /**
         * SELRATRA is absent here, even though detect returns it as the fallback.
         */
        val supportedBrands = setOf(
                PSK,
                KVS,
                INTERUYUT,
                DOMIUM,
                GREENPROSPECT,
                PIONER,
                RIVERA,
                MUPDGB,
                OURHOUSE
        )
    }

    class BrandDetector {

        /**
         * Compares the build constant with each brand string. Any unlisted value, selratra included,
         * falls back to SELRATRA, so a new brand also needs a branch here.
         */
        fun detect(): Brand {
            return when {
                KOM_BRAND_VERSION == "psk" -> PSK
                KOM_BRAND_VERSION == "kvs" -> KVS
                KOM_BRAND_VERSION == "interuyut" -> INTERUYUT
                KOM_BRAND_VERSION == "domium" -> DOMIUM
                KOM_BRAND_VERSION == "greenprospect" -> GREENPROSPECT
                KOM_BRAND_VERSION == "pioner" -> PIONER
                KOM_BRAND_VERSION == "rivera" -> RIVERA
                KOM_BRAND_VERSION == "mupdgb" -> MUPDGB
                KOM_BRAND_VERSION == "ourhouse" -> OURHOUSE
                else -> SELRATRA
            }
        }
    }
}
