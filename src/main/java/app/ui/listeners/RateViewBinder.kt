/*
 * After a like or dislike, fills a notification's rate-by-actions panel with a title, description,
 * icon and two actions. invoke first reports the choice to the view, shows the panel, then builds
 * an ActionValue from string resources and the notification's color. The button runs
 * RatePositiveAction and the secondary text runs RateNegativeAction; both carry the same rated
 * flag, so the view's handler learns both the original choice and which control was tapped.
 */
package app.ui.listeners

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import extensions.ViewUtils
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.RateByActionsView

class RateViewBinder(
  private val view: AppNotificationView,
  private val content: AppNotificationView.Value
) : functions.Function1<Boolean, Unit> {
  override fun invoke(rated: Boolean) {
    view.onClickActionRateByLikes(rated)
    val colorResId = content.colorResId
    val rateByActions = view.rateByActions
    ViewUtils.setVisible(rateByActions)
    // With rated true, the ok texts, icon and id "id_positive" are used; false selects the bad
    // ones with "id_negative"; both share the later label.
    val value: RateByActionsView.ActionValue =
      if (rated) {
        RateByActionsView.ActionValue(
          rateByActions.context.getString(R.string.rate_title_ok),
          rateByActions.context.getString(R.string.rate_descriptoin_ok), R.drawable.ic_rate_ok,
          rateByActions.context.getString(R.string.action_rate_ok),
          rateByActions.context.getString(R.string.action_rate_later), colorResId, "id_positive"
        )
      } else {
        RateByActionsView.ActionValue(
          rateByActions.context.getString(R.string.rate_title_bad),
          rateByActions.context.getString(R.string.rate_descriptoin_bad), R.drawable.ic_rate_bad,
          rateByActions.context.getString(R.string.action_rate_bad),
          rateByActions.context.getString(R.string.action_rate_later), colorResId, "id_negative"
        )
      }
    val action: Function0<Unit> = RatePositiveAction(view, rated)
    val secondAction: Function0<Unit> = RateNegativeAction(view, rated)
    ViewUtils.setText(rateByActions.titleView, value.title)
    ViewUtils.setText(rateByActions.descriptionView, value.description)
    val iconView: ImageView = rateByActions.iconView
    iconView.setImageResource(value.iconResId)
    // Only the positive icon is tinted, and only when the notification supplies a color.
    if ("id_positive" == value.id) {
      val colorId: Int? = value.colorResId
      if (colorId != null) {
        iconView.setColorFilter(ContextCompat.getColor(iconView.context, colorId))
      }
    }
    val actionButton: Button = rateByActions.actionButton
    ViewUtils.setText(actionButton, value.action)
    actionButton.setOnClickListener { action() }
    val actionView: TextView = rateByActions.actionView
    ViewUtils.setText(actionView, value.secondAction)
    actionView.setOnClickListener { secondAction() }
    // The secondary text is colored in both cases whenever a color is present.
    val colorId2: Int? = value.colorResId
    if (colorId2 != null) {
      actionView.setTextColor(ContextCompat.getColor(rateByActions.context, colorId2))
    }
  }
}
