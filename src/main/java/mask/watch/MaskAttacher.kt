/*
 * Connects a formatter to a field by creating a new watcher on each attach call.
 */
package mask.watch

import android.widget.EditText
import mask.MaskFormatter
import maskwatcher.MaskWatcherImpl

/**
 * Keeps a field's text in the formatter's mask; the formatter's listener hears of each change.
 */
class MaskAttacher(private val formatter: MaskFormatter) {

    fun attach(input: EditText) {
        val watcher = MaskWatcherImpl(formatter)
        // The listener is copied now, so a later change to formatter.listener does not reach this
        // watcher.
        watcher.listener = formatter.listener
        watcher.attachTo(input)
    }
}
