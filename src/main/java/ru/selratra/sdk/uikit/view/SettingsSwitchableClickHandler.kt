package ru.selratra.sdk.uikit.view

/**
 * Forwards a click to the adapter's onItemClick, always with the item captured at construction
 * rather than the invoke argument.
 */
internal class SettingsSwitchableClickHandler(private val adapter: SettingsSwitchableListView.SwitchableItemsAdapter,
                                             private val item: SettingsSwitchableView.Value) : (SettingsSwitchableView.Value) -> Unit {
    override fun invoke(it: SettingsSwitchableView.Value) {
        adapter.onItemClick(item)
    }

}
