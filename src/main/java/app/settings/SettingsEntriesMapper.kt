package app.settings

/**
 * GET /2.0/settings -> the rows of the settings list: the key of each item ("keyRequest", e.g.
 * "notification_settings") becomes the row id, its title the row text. Items without a key or
 * title are skipped.
 */
object SettingsEntriesMapper : (SettingsGetResponse) -> List<SettingsEntry> {
    override fun invoke(response: SettingsGetResponse): List<SettingsEntry> =
        response.items.orEmpty().mapNotNull { item ->
            val id = item.keyRequest ?: return@mapNotNull null
            SettingsEntry(id, item.title ?: return@mapNotNull null)
        }
}
