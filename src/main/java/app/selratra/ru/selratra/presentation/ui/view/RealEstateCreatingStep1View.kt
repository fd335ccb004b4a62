/*
 * Inflates the first real estate creation step, which holds organization, address and flat
 * key-value rows plus an account input. It exposes those views together with an assignable
 * callback for each.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import ru.selratra.sdk.uikit.view.KeyValueColumnView

class RealEstateCreatingStep1View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    val organizationView: KeyValueColumnView
    val addressView: KeyValueColumnView
    val flatView: KeyValueColumnView
    val accountView: KeyInputColumnView

    /**
     * All callbacks default to no-ops, so the view does nothing on these events until a caller
     * assigns them.
     */
    var onClickOrganization: () -> Unit = {}
    var onClickAddress: () -> Unit = {}
    var onClickFlat: () -> Unit = {}
    var onInputAccount: (value: String) -> Unit = {}

    /**
     * Read from the input view on each access rather than cached.
     */
    val account: String get() = accountView.value

    init {
        LayoutInflater.from(context).inflate(R.layout.view_real_estate_creating_step_1, this, true)

        organizationView = findViewById(R.id.organizationKeyValueView)
        addressView = findViewById(R.id.addressKeyValueView)
        flatView = findViewById(R.id.flatKeyValueView)
        accountView = findViewById(R.id.accountKeyInputColumnView)
    }
}
