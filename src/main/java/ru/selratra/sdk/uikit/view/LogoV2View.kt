/*
 * Same view as LogoV1View but inflated from view_logo_v2, which has to supply the logoIV and
 * labelIV ids.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import app.selratra.ru.selratra.kvs.R

internal class LogoV2View(context: Context,
                          attrs: AttributeSet?): LogoV1View(context, attrs, 0) {
    override val layoutId: Int
        get() = R.layout.view_logo_v2
}
