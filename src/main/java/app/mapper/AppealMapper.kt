package app.mapper

import android.graphics.Color
import app.appeal2.DetailsAppeal
import appeal.model.DetailsAppealPresentationModel
import appeal.model.MessageDatePresentationModel
import appeal.model.MessageFilePresentationModel
import appeal.model.MessagePresentationModel
import appeals.model.StatusPresentationModel

object AppealMapper {
    fun toDetails(detailsAppeal: DetailsAppeal) =
        DetailsAppealPresentationModel(
            appealId = detailsAppeal.appealId,
            appealNumber = detailsAppeal.appealNumber,
            department = detailsAppeal.department,
            status = StatusPresentationModel(
                statusTitle = detailsAppeal.status.title,
                color = Color.parseColor("#" + detailsAppeal.status.color)
            ),
            type = detailsAppeal.appealType,
            theme = detailsAppeal.theme,
            // Messages are grouped by date, each group preceded by its date header
            messages = mutableListOf<Any>().apply {
                // groupBy keeps dates in first-seen order and messages in input order. Messages
                // that share a date but are not adjacent still land under that date's single
                // header, e.g. dates A, B, A give header A with two messages, then header B.
                detailsAppeal.messages.groupBy { it.date }.forEach { (date, dateMessages) ->
                    add(MessageDatePresentationModel(date))
                    dateMessages.forEach { message ->
                        add(
                            MessagePresentationModel(
                                messageId = message.messageId,
                                author = message.author,
                                message = message.messageText,
                                datetime = "${message.date} ${message.time}",
                                authorType = message.authorType,
                                files = message.files.map {
                                    MessageFilePresentationModel(
                                        fileId = it.fileId,
                                        authorType = message.authorType,
                                        title = it.title,
                                        size = it.size,
                                        extension = it.extension,
                                        src = it.src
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
