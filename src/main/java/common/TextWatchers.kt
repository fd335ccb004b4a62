/*
 * Attaches a whole-text change callback to an EditText.
 */
package common

import android.widget.EditText

/**
 * Calls [block] with the whole text after each change; returns the watcher so it can be removed.
 */
fun EditText.addTextChangedWatcher(block: (String) -> Unit): VideoCameraRepository {
    // A new watcher on each call, so calling twice registers two callbacks.
    val watcher = VideoCameraRepository(block)
    addTextChangedListener(watcher)
    return watcher
}
