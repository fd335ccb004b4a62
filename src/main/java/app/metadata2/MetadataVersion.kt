/*
 * Reads a version made of integers from a binary stream and defines LATEST as version 1.0.7.
 */
package app.metadata2

import java.io.DataInputStream
import java.io.InputStream

/**
 * @suppress
 */
class MetadataVersion(vararg numbers: Int) : wh.BinaryVersion(*numbers) {
    object MetadataVersionReader {
        @JvmStatic
        fun fromInputStream(stream: InputStream): MetadataVersion {
            val dataInputStream = DataInputStream(stream)
            val size: Int = dataInputStream.readInt()
            // Reads size more ints after the count, so the ints 3, 1, 0, 7 give MetadataVersion(1,
            // 0, 7). A size of zero or less makes an empty range and no numbers.
            val numbers: IntArray = (1..size).map { dataInputStream.readInt() }
                .toIntArray()
            return MetadataVersion(*numbers)
        }
    }

    companion object {
        @JvmField
        val LATEST = MetadataVersion(1, 0, 7)

        init {
            // An empty version is built here but not stored.
            MetadataVersion()
        }
    }
}
