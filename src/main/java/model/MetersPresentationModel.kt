/*
 * Groups the messages, the meters, the request data and the appeal data.
 */
package model

data class MetersPresentationModel(
    val messages: List<MessagePresentationModel>,
    val meters: List<MeterItemPresentationModel>,
    val requestData: String,
    val appealsData: AppealDataPresentationModel
)
