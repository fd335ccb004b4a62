/*
 * Defines a set of named design colors, each resolved to a packed color int from a Context;
 * implementations also give an id and can be serialized.
 */
package theme

import android.content.Context
import identity.Identifiable
import java.io.Serializable

/**
 * Identifiable supplies id(), which the shown implementations use to tell schemes apart
 * (LightColors 1, DarkColors 2); no state is declared here, so a serialized scheme carries only
 * its class.
 */
interface ColorScheme : Identifiable, Serializable {
    fun statusInfoBackground(context: Context): Int

    fun textPlaceholder(context: Context): Int

    fun backgroundCardAdditional(context: Context): Int

    fun statusBar(context: Context): Int

    fun textAdditional(context: Context): Int

    fun accent(context: Context): Int

    fun iconDefault(context: Context): Int

    fun paymentStatePaid(context: Context): Int

    fun statusInfo(context: Context): Int

    fun backgroundCardBackdrop(context: Context): Int

    fun textPrimary(context: Context): Int

    fun pressedLine(context: Context): Int

    fun primary(context: Context): Int

    fun iconPlaceholder(context: Context): Int

    fun background(context: Context): Int

    fun paymentStateUnpaid(context: Context): Int

    fun stroke(context: Context): Int

    fun dividerLine(context: Context): Int

    fun paymentStatePartial(context: Context): Int

    fun textSecondary(context: Context): Int

    fun statusError(context: Context): Int
}
