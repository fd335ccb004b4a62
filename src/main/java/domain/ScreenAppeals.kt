package domain

import app.appeals.AddButton
import app.appeals.AppealItem

/**
 * The parsed appeals list screen: its rows and the optional add button.
 */
data class ScreenAppeals(
    val appeals: List<AppealItem>,
    val addButton: AddButton?
)
