package c9

/**
 * Glide's AppGlideModule, the base of the app's Glide module.
 */
typealias a_2 = com.bumptech.glide.module.AppGlideModule
