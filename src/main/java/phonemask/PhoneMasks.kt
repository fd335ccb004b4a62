package phonemask

/**
 * Masks of phone numbers.
 */
object PhoneMasks {

    /**
     * A Russian mobile number: "+7 (912) 345-67-89".
     */
    const val defaultPhoneMask = "+7 (___) ___-__-__"
}
