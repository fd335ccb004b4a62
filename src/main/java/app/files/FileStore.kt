/*
 * Hides file access behind okio sources and sinks, so callers can open, append, delete, move and
 * measure files. The companion holds a single shared DefaultFileStore instance.
 */
package app.files

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

interface FileStore {
    @Throws(FileNotFoundException::class)
    fun openInputStream(file: File): Source

    @Throws(FileNotFoundException::class)
    fun openOutputStream(file: File): Sink

    @Throws(IOException::class)
    fun delete(file: File)

    fun exists(file: File): Boolean
    fun move(source: File, target: File)
    fun mkdirs(file: File)

    @Throws(FileNotFoundException::class)
    fun openAppendStream(file: File): Sink

    fun length(file: File): Long

    companion object {
        val instance: FileStore = DefaultFileStore()
    }
}
