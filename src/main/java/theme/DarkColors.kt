/*
 * Supplies the dark variant of every ColorScheme color by looking up a resource whose name ends in
 * Dark and resolving it through ContextCompat.getColor with the caller's Context. No fields are
 * kept, so each call reads the resource again and nothing is cached; the Context only has to reach
 * the app's resources. id() returns 2, which sets this scheme apart from LightColors.
 */
package theme

import android.content.Context
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R

/**
 * Holds no state, so any two instances behave the same and can be created or serialized without
 * carrying data.
 */
class DarkColors : ColorScheme {

    override fun statusInfoBackground(context: Context): Int {
        // ContextCompat.getColor picks the right platform call for the running API level and
        // returns the ARGB int; a missing resource id makes it throw Resources.NotFoundException.
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusInfoBGDark)
    }

    override fun textPlaceholder(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextPlaceHolderDark)
    }

    override fun backgroundCardAdditional(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackgroundCardAdditionalDark)
    }

    /**
     * The status bar color is resolved here like the others; applying it to a window is left to
     * the caller.
     */
    override fun statusBar(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusBarDark)
    }

    override fun textAdditional(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextAdditionalDark)
    }

    override fun accent(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemAccentDark)
    }

    override fun iconDefault(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemIconDefaultDark)
    }

    override fun paymentStatePaid(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStatePaidDark)
    }

    override fun statusInfo(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusInfoDark)
    }

    override fun backgroundCardBackdrop(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackgroundCardBackdropDark)
    }

    override fun textPrimary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextPrimaryDark)
    }

    override fun pressedLine(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPressedLineDark)
    }

    /**
     * Fixed identifier for the dark scheme; it must stay distinct from LightColors, which returns
     * 1, for ids to tell the schemes apart.
     */
    override fun id(): Int {
        return 2
    }

    override fun primary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPrimaryDark)
    }

    override fun iconPlaceholder(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemIconPlaceHolderDark)
    }

    override fun background(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackgroundDark)
    }

    override fun paymentStateUnpaid(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStateUnPaidDark)
    }

    override fun stroke(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStrokeDark)
    }

    override fun dividerLine(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemDividerLineDark)
    }

    override fun paymentStatePartial(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStatePartialDark)
    }

    override fun textSecondary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextSecondaryDark)
    }

    override fun statusError(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusErrorDark)
    }
}
