/*
 * Consumer for AppThemeSettingView values whose invoke is empty, shared as a single static
 * INSTANCE.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.AppThemeSettingView

class NoopThemeSettingConsumer : Function1<AppThemeSettingView.Value, Unit> {
  override fun invoke(value: AppThemeSettingView.Value) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopThemeSettingConsumer()
  }
}
