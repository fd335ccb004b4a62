/*
 * Top bar with a logo, a title, a torch button and an organization filter. Clicks on the torch and
 * the filter are forwarded to the two callback properties. The caller drives the torch's
 * visibility through setFlashVisible or isFlashVisible and its icon through setFlash. Theme
 * colours are applied only when applyTheme or setFlash is called.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.OrganizationFilterView
import androidx.core.content.ContextCompat
import theme.ColorScheme
import theme.DarkColors

internal class MetersAppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val container: ViewGroup
    val logoView: ImageView
    private val titleView: TextView
    private val flashView: ImageView
    private val organizationFilterView: OrganizationFilterView

    /**
     * Both callbacks default to no-ops and are read at click time, so assigning them after
     * construction takes effect without registering the listeners again.
     */
    var onClickFlash: () -> Unit = {}
    var onClickOrganizationsFilter: () -> Unit = {}

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_meters_appbar, this, true)

        container = root.findViewById(R.id.containerAppBarVG)
        logoView = root.findViewById(R.id.logoIV)
        titleView = root.findViewById(R.id.titleTV)
        flashView = root.findViewById(R.id.flashIV)
        organizationFilterView = root.findViewById(R.id.organizationFilterView)

        flashView.setOnClickListener { onClickFlash() }
        organizationFilterView.setOnClickListener { onClickOrganizationsFilter() }
    }

    fun setFlashVisible(flag: Boolean) {
        // GONE rather than INVISIBLE, so the hidden torch gives up its space in the bar.
        flashView.visibility = if (flag) View.VISIBLE else View.GONE
    }

    fun setOrganization(value: OrganizationFilterView.Value) {
        // The filter's own callback is an empty lambda; clicks reach onClickOrganizationsFilter
        // through the listener set in init.
        organizationFilterView.bind(value) {}
    }

    /**
     * Renaming the JVM setter avoids a clash with setFlashVisible(Boolean), which has the same JVM
     * signature as this property's default setter.
     */
    @set:JvmName("changeFlashVisible")
    var isFlashVisible: Boolean
        get() = flashView.visibility == View.VISIBLE
        set(value) = setFlashVisible(value)

    /**
     * Torch icon for its state, tinted with the primary colour when on and the default icon colour
     * when off.
     */
    fun setFlash(isEnabled: Boolean, theme: ColorScheme) {
        val dark = theme is DarkColors
        flashView.setImageResource(if (isEnabled) R.drawable.ic_torch_v_1_5 else R.drawable.ic_torch_off_v_1_5)
        // isEnabled is checked first, so an enabled torch under DarkColors gets
        // colorDesignSystemPrimaryDark and a disabled one gets colorDesignSystemIconDefaultDark.
        flashView.setColorFilter(ContextCompat.getColor(context, when {
            isEnabled && dark -> R.color.colorDesignSystemPrimaryDark
            isEnabled -> R.color.colorDesignSystemPrimary
            dark -> R.color.colorDesignSystemIconDefaultDark
            else -> R.color.colorDesignSystemIconDefault
        }))
    }

    fun applyTheme(theme: ColorScheme) {
        titleView.setTextColor(theme.textPrimary(context))
        organizationFilterView.applyTheme(theme)
    }

    fun setTitle(value: String) {
        titleView.text = value
    }
}
