/*
 * Converts meter data in both directions. Server messages become presentation messages. Typed
 * readings become request bodies for two endpoints, and locked meters are skipped.
 */
package mappers

import app.common.model.MessageGet
import app.meter.model.MeterPost
import app.meter.model.ValuePost
import app.meters.MeterStyles
import meter.ReducedMeterPost
import meter.ReducedValuePost
import model.MeterItemPresentationModel
import model.MessagePresentationModel

/**
 * Maps meter responses to presentation models and the typed readings back to requests. The styles
 * give each meter type its colour.
 */
class ReducedMetersMapper(val styles: MeterStyles) {

    /**
     * Both request builders leave out locked meters entirely. The full request converts each bet
     * with toInt, and the reduced one passes it unchanged.
     */
    companion object {

        /**
         * A null list gives no messages; missing title, text or colour become "".
         */
        @JvmStatic
        fun mapMessages(messages: List<MessageGet>?): List<MessagePresentationModel> =
            messages.orEmpty().map {
                // type is passed on unchanged; only the three text fields get a default.
                MessagePresentationModel(it.title.orEmpty(), it.text.orEmpty(), it.color.orEmpty(), it.type)
            }

        /**
         * Readings of the unlocked meters for the reduced endpoint. A blank field is sent as null;
         * text that is not a number throws NumberFormatException.
         */
        @JvmStatic
        fun toSaveRequest(meters: List<MeterItemPresentationModel>): meter.Request =
            meter.Request(meters.filter { !it.lock }.map { item ->
                ReducedMeterPost(item.id, item.values.map { ReducedValuePost(it.bet, parseValue(it.value)) })
            })

        /**
         * Readings of the unlocked meters for the full endpoint, each zone by its bet id.
         */
        @JvmStatic
        fun toSendRequest(meters: List<MeterItemPresentationModel>): app.meter.model.Request =
            app.meter.model.Request(meters = meters.filter { !it.lock }.map { item ->
                MeterPost(item.id, item.values.map { ValuePost(it.bet.toInt(), parseValue(it.value)) })
            })

        /**
         * Trims the text, turns every comma into a point, then parses it. " 12,5 " gives 12.5, ""
         * or spaces give null, and "1,234.5" becomes "1.234.5", which throws.
         */
        private fun parseValue(value: String?): Double? =
            value?.trim()?.replace(',', '.')?.takeIf { it.isNotEmpty() }?.toDouble()
    }
}
