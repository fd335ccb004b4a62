/*
 * Supplies the light variant of each ColorScheme color from resources named without the Dark
 * suffix, mirroring DarkColors method for method. Every getter resolves its color through
 * ContextCompat.getColor on each call, keeping no cache and no fields. The only non-color member,
 * id(), returns 1. Because DarkColors has the same member set, a method added to ColorScheme has
 * to be implemented in both classes.
 */
package theme

import android.content.Context
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R

/**
 * Stateless like DarkColors, so the active scheme is decided only by which of the two classes is
 * chosen.
 */
class LightColors : ColorScheme {

    override fun statusInfoBackground(context: Context): Int {
        // Each getter returns a packed ARGB int ready for setters such as setBackgroundColor, not
        // a resource id, so it must not be passed where an R.color id is expected.
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusInfoBG)
    }

    override fun textPlaceholder(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextPlaceHolder)
    }

    override fun backgroundCardAdditional(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackgroundCardAdditional)
    }

    override fun statusBar(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusBar)
    }

    override fun textAdditional(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextAdditional)
    }

    override fun accent(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemAccent)
    }

    override fun iconDefault(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemIconDefault)
    }

    /**
     * The three payment-state colors, paid, unpaid and partial, are separate resources, so each
     * state can be styled on its own.
     */
    override fun paymentStatePaid(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStatePaid)
    }

    override fun statusInfo(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusInfo)
    }

    override fun backgroundCardBackdrop(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackgroundCardBackdrop)
    }

    override fun textPrimary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextPrimary)
    }

    override fun pressedLine(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPressedLine)
    }

    override fun id(): Int {
        // Identifier 1 marks the light scheme; keep it different from the 2 in DarkColors so the
        // two schemes can be told apart by id.
        return 1
    }

    override fun primary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPrimary)
    }

    override fun iconPlaceholder(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemIconPlaceHolder)
    }

    override fun background(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemBackground)
    }

    override fun paymentStateUnpaid(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStateUnPaid)
    }

    override fun stroke(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStroke)
    }

    override fun dividerLine(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemDividerLine)
    }

    override fun paymentStatePartial(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemPaymentStatePartial)
    }

    override fun textSecondary(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemTextSecondary)
    }

    override fun statusError(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorDesignSystemStatusError)
    }
}
