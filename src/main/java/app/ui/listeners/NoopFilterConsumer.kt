/*
 * Ignores OrganizationFilterView values; @JvmField makes INSTANCE a static field for Java callers.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.OrganizationFilterView

class NoopFilterConsumer : Function1<OrganizationFilterView.Value, Unit> {
  override fun invoke(value: OrganizationFilterView.Value) {
  }

  companion object {
    @JvmField
    val INSTANCE = NoopFilterConsumer()
  }
}
