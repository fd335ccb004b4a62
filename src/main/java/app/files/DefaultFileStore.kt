/*
 * Implements FileStore over java.io.File with Okio sources and sinks. openOutputStream and
 * openAppendStream retry once after creating missing parent folders. delete treats a file that is
 * already missing as done, and move deletes the target before renaming the source onto it.
 */
package app.files

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source

/**
 * The file store on the device's own file system. Writing into a folder that does not exist yet
 * creates the folder first.
 */
class DefaultFileStore : FileStore {

    @Throws(FileNotFoundException::class)
    override fun openInputStream(file: File): Source = file.source()

    @Throws(FileNotFoundException::class)
    override fun openOutputStream(file: File): Sink = try {
        file.sink()
    } catch (e: FileNotFoundException) {
        file.parentFile?.mkdirs()
        file.sink()
    }

    @Throws(IOException::class)
    override fun delete(file: File) {
        // A false from delete is an error only while the file still exists, so deleting a missing
        // file passes silently.
        if (!file.delete() && file.exists()) {
            throw IOException("failed to delete $file")
        }
    }

    override fun exists(file: File): Boolean = file.exists()

    override fun move(source: File, target: File) {
        // The target is cleared first so the rename can replace an existing file; if renameTo
        // still fails, IOException is thrown with the target already gone.
        delete(target)
        if (!source.renameTo(target)) {
            throw IOException("failed to rename $source to $target")
        }
    }

    override fun mkdirs(file: File) {
        file.mkdirs()
    }

    @Throws(FileNotFoundException::class)
    override fun openAppendStream(file: File): Sink = try {
        file.appendingSink()
    } catch (e: FileNotFoundException) {
        file.parentFile?.mkdirs()
        file.appendingSink()
    }

    override fun length(file: File): Long = file.length()
}
