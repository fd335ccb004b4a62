/*
 * Accepts MeterInfoView values and does nothing with them; INSTANCE is the shared object.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.MeterInfoView

class NoopMeterInfoConsumer : Function1<MeterInfoView.Value, Unit> {
  override fun invoke(value: MeterInfoView.Value) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopMeterInfoConsumer()
  }
}
