/*
 * Converts a details appeal into its presentation model. The status color text becomes a color
 * int, and the messages are flattened into one list that mixes date headers with message items,
 * each carrying its files.
 */
package app.mapper

import android.graphics.Color
import app.appeal2.DetailsAppeal
import appeal.model.DetailsAppealPresentationModel
import appeal.model.MessageDatePresentationModel
import appeal.model.MessageFilePresentationModel
import appeal.model.MessagePresentationModel
import appeals.model.StatusPresentationModel

class AppealMapper {
    fun mapDetailsAppealToPresentationModel(detailsAppeal: DetailsAppeal) =
        DetailsAppealPresentationModel(
            id = detailsAppeal.id,
            number = detailsAppeal.number,
            department = detailsAppeal.department,
            status = StatusPresentationModel(
                title = detailsAppeal.status.title,
                color = Color.parseColor("#" + detailsAppeal.status.color)
            ),
            appealType = detailsAppeal.appealType,
            theme = detailsAppeal.theme,
            // Messages are grouped by date, each group preceded by its date header
            messages = mutableListOf<Any>().apply {
                // groupBy keeps the dates in the order they first appear and keeps the original
                // order within each date, so input [A on d1, B on d2, C on d1] yields d1, A, C,
                // d2, B.
                detailsAppeal.messages.groupBy { it.date }.forEach { (date, dateMessages) ->
                    add(MessageDatePresentationModel(date))
                    dateMessages.forEach { message ->
                        add(
                            MessagePresentationModel(
                                id = message.id,
                                author = message.author,
                                message = message.message,
                                time = "${message.date} ${message.time}",
                                authorType = message.authorType,
                                messageFiles = message.files.map {
                                    // Each file takes the author type of its parent message, since
                                    // the file has no author type of its own here.
                                    MessageFilePresentationModel(
                                        id = it.id,
                                        authorType = message.authorType,
                                        title = it.title,
                                        size = it.size,
                                        ext = it.extension,
                                        url = it.url
                                    )
                                }
                            )
                        )
                    }
                }
            },
            buttons = detailsAppeal.parameters.buttons,
            addMessageForm = detailsAppeal.parameters.addMessageForm
        )
}
