/*
 * Binds an optional Field to a key-input or key-value column view: each view is hidden first, then
 * shown and filled from the field's info and value only when a field is given.
 */
package app.realestate

import android.view.View
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import ru.selratra.sdk.uikit.view.KeyValueColumnView
import theme.ColorScheme
import views.ViewUtils

fun KeyInputColumnView.bindKeyInput(
    field: RealEstateCreatingState.Field?,
    theme: ColorScheme
) {
    // Hidden up front so that a null field leaves the view gone.
    visibility = View.GONE

    field?.let {
        ViewUtils.setVisible(this, true)

        bind(
            key = it.info.key,
            value = it.value?.value ?: "",
            description = it.info.value,
            theme = theme
        )
    }
}

fun KeyValueColumnView.bindKeyValue(
    field: RealEstateCreatingState.Field?,
    theme: ColorScheme?,
    onClick: () -> Unit
) {
    visibility = View.GONE

    field?.let {
        ViewUtils.setVisible(this, true)

        // Without a chosen value, the info value is shown instead.
        KeyValueColumnView.bindWithDefaults(
            this,
            key = it.info.key,
            value = it.value?.value ?: it.info.value,
            hasChevron = true,
            theme = theme
        ) {
            onClick()
        }
    }
}
