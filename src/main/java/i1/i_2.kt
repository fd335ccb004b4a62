package i1

/**
 * AndroidX's VectorDrawableCompat, as the rating bar recognises vector stars.
 */
typealias i_2 = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
