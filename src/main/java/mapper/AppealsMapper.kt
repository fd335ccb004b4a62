/*
 * Maps ScreenAppeals to the list screen's model. Each appeal becomes a row model, and the optional
 * add button becomes an action.
 */
package mapper

import android.graphics.Color
import app.appeals.AppealItem
import appeals.model.ActionPresentationModel
import appeals.model.AppealPresentationModel
import appeals.model.ScreenAppealsPresentationModel
import appeals.model.StatusPresentationModel
import domain.ScreenAppeals

/**
 * Maps the parsed appeals list to what the list screen shows. The row title is the appeal
 * number ("№ 15"); the status colour arrives as hex without "#".
 */
class AppealsMapper {

    /**
     * Without an add button the action is null; the appeals keep their order.
     */
    fun mapAppealsToPresentationModels(screen: ScreenAppeals): ScreenAppealsPresentationModel =
        ScreenAppealsPresentationModel(
            data = screen.appeals.map(::mapAppeal),
            action = screen.addButton?.let { ActionPresentationModel(it.text, it.action) }
        )

    /**
     * Color.parseColor takes six or eight hex digits after "#", so "FF0000" becomes "#FF0000". An
     * empty or malformed colour throws IllegalArgumentException and stops the whole mapping.
     */
    fun mapAppeal(item: AppealItem): AppealPresentationModel =
        AppealPresentationModel(
            id = item.id,
            number = item.number,
            title = "№ ${item.number}",
            created = item.created,
            author = item.author,
            authorType = item.authorType,
            theme = item.theme,
            status = StatusPresentationModel(item.status.title, Color.parseColor("#" + item.status.color)),
            isRead = item.isRead
        )
}
