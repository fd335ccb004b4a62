/*
 * Success handler for a settings load.
 */
package app.settings2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.settings.SettingsEntry

class SettingsItemsLoaded(val presenter: SettingsPresenter) : (List<SettingsEntry>) -> Unit {
        override fun invoke(items: List<SettingsEntry>)   {
            // Loaded entries keep their order, and the pin code and theme entries are appended
            // after them; for example, three loaded entries give a list of five.
            val settings = arrayListOf<SettingsEntry>().apply {
            addAll(items)
            add(
                SettingsEntry(
                    "pin_code_protection_id",
                    BaseApp.instance.getString(R.string.profile_pin_code_protection)
                )
            )
            add(
                SettingsEntry(
                    "app_theme_changing_id",
                    BaseApp.instance.getString(R.string.profile_app_theme_changing)
                )
            )
        }
            // State 4 makes the fragment show the refresh layout and content before the items are
            // bound.
            if (settings.isNotEmpty()) {
                presenter.showState(4)
                presenter.view?.showItems(settings)
            } else {
                presenter.showState(2)
            }
    }
    }
