/*
 * Turns a settings response into one entry per item, in order, with the item's request key as id
 * and its title as title.
 */
package app.appeals

import app.settings.SettingsEntry
import app.settings.SettingsGetResponse
import app.settings.SettingsItem

internal object ChartItemMapper : (SettingsGetResponse) -> List<SettingsEntry> {
    override fun invoke(res: SettingsGetResponse): List<SettingsEntry> {
        val res1 = res.items ?: emptyList<SettingsItem>()
        val result = ArrayList<SettingsEntry>()
        // A null keyRequest or title throws at the !! and fails the whole mapping; a missing items
        // list gives an empty result.
        res1.forEach { item ->
            result.add(
                SettingsEntry(entryId = item.keyRequest!!, entryTitle = item.title!!)
            )
        }
        return result
    }
}
