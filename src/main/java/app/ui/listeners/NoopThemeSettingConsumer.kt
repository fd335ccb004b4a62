package app.ui.listeners

import ru.selratra.sdk.uikit.view.AppThemeSettingView

class NoopThemeSettingConsumer : Function1<AppThemeSettingView.ThemeValue, Unit> {
  /**
   * Theme selections are discarded. The shared INSTANCE holds no state.
   */
  override fun invoke(value: AppThemeSettingView.ThemeValue) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopThemeSettingConsumer()
  }
}
