/*
 * Shows a disabled-state message with an optional icon and an optional clickable info icon. Value
 * carries the text and two nullable drawable ids, and bindState writes a Value into a given
 * DisableStateView's children. Value's defaults come from the video_camera_no_signal string and
 * drawable. BaseApp.instance must already be initialised whenever a Value is built with the
 * default description.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import extensions.setVisible
import imageload.ViewUtils

class DisableStateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val iconView: ImageView
    private val descriptionView: TextView
    private val infoIconView: ImageView

    init {

        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_disable_state, this, true)
        iconView = root.findViewById(R.id.iconIV)
        descriptionView = root.findViewById(R.id.descriptionTV)
        infoIconView = root.findViewById(R.id.iconInfoIV)

    }
    companion object {
        fun bindState(view: DisableStateView, state: Value, onClickInfo: () -> Unit = {}) {
            ViewUtils.bindText(view.descriptionView, state.description)

            // The icon is hidden first, so binding a state without an icon clears one shown by an
            // earlier bind.
            view.iconView.visibility = View.GONE
            if(state.iconResId != null) {
                view.iconView.setVisible(true)
                view.iconView.setImageResource(state.iconResId)
            }
            val isShowInfoIcon = state.infoIconResId != null

            ViewUtils.setShown(view.infoIconView, isShowInfoIcon)
            // The click listener is attached only when an info icon is present, and onClickInfo
            // does nothing by default.
            if(state.infoIconResId != null) {
                view.infoIconView.setImageResource(state.infoIconResId)
                view.infoIconView.setOnClickListener { onClickInfo() }
            }
        }
        const val defaultState = 0
    }


    data class Value(
        val description: String = BaseApp.instance.getString(R.string.video_camera_no_signal),
        val iconResId: Int? = R.drawable.ic_video_camera_no_signal,
        val infoIconResId: Int? = null
    )

}
