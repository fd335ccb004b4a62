package androidx.appcompat.app

/**
 * AppCompat's AlertDialog under the name the themed fragments keep their message dialog as.
 */
typealias b_2 = AlertDialog
