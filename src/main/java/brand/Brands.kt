/*
 * buildBrand detects the brand anew on every call; the other functions only choose from that
 * result whether to run their block.
 */
package brand

import android.content.Context
import app.model.Brand

/**
 * The brand of this build when it is one of the supported white-label brands, otherwise null.
 */
internal fun buildBrand(): Brand? =
    Brand.BrandDetector().detect().takeIf { it in Brand.supportedBrands }

/**
 * Runs [block] with the brand of this build, only in a white-label build.
 */
fun withBrand(block: (Brand) -> Unit) {
    buildBrand()?.let(block)
}

/**
 * Runs [block] only in a build without a white-label brand.
 */
fun withoutBrand(block: () -> Unit) {
    if (buildBrand() == null) block()
}

/**
 * Runs [block] with the brand of this build, only in a white-label build.
 */
fun subscribeToBrand(block: (Brand) -> Unit) {
    // Same as withBrand: the block runs at most once, immediately, and is not kept for later
    // changes.
    withBrand(block)
}

/**
 * Stores the theme mode the theme activities start with: 0 follows the system, 1 is light and
 * 2 is dark. A mode already stored (the user's choice in the settings) stays.
 */
fun applyThemeMode(context: Context, mode: Int) {
    val preferences = context.getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE)
    // The check uses contains rather than a value, so even a stored 0 is kept; apply writes to
    // disk in the background.
    if (!preferences.contains("theme")) preferences.edit().putInt("theme", mode).apply()
}
