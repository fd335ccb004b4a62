/*
 * Turns a meters Response into a MetersPresentationModel. Messages go through
 * ReducedMetersMapper.mapMessages, and each meter becomes an item whose label, color and icon are
 * looked up by its type, with its readings mapped to value models.
 */
package meters

import mappers.ReducedMetersMapper
import meter.Response
import model.AppealDataPresentationModel
import model.MeterItemPresentationModel
import model.MetersPresentationModel
import model.ValuePresentationModel
import app.meters.MeterStyles

class MapReducedMetersFunction(val mapper: ReducedMetersMapper) : (Response) -> MetersPresentationModel {
    override fun invoke(response: Response): MetersPresentationModel {
        val messages = ReducedMetersMapper.mapMessages(response.messages)

        val meterStyles = mapper.styles
        // A null meter list yields an empty list, so the model's meters are never null. Each meter
        // keeps its ID, type, number, unit and lock, and the four strings after lock are always
        // empty.
        val meters = (response.meters ?: listOf()).map { meter ->
            MeterItemPresentationModel(
                    meter.ID, meter.type,
                    MeterStyles.getMeterLabel(meter.type),
                    meterStyles.getMeterColor(meter.type),
                    MeterStyles.getMeterIcon(meter.type),
                    meter.number,
                    meter.unit,
                    meter.lock,
                    "", "", "", "",
                    (meter.values ?: listOf()).map {
                        // Null title, value and details become empty strings. Each reading copies
                        // its meter's unit and lock, so a locked meter yields only locked
                        // readings.
                        ValuePresentationModel(
                                it.bet,
                                it.title ?: "",
                                it.value ?: "",
                                it.details ?: "",
                                meter.unit,
                                meter.lock)
                    })
        }

        // The third field is always empty, and the appeal data always carries -2 with two empty
        // strings, whatever the response held.
        return MetersPresentationModel(messages, meters, "",
                AppealDataPresentationModel(-2, "", "")
        )
    }

}
