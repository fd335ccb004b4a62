/*
 * Abstract request body whose subclasses supply a media type and write bytes to a sink; the
 * companion builds byte-array bodies after a range check.
 */
package app.http

import stream.ByteSink

/**
 * Class [RequestBody] is responsible for describing request body
 */
abstract class RequestBody {
    abstract fun contentType(): MediaTypes?
    open fun contentLength(): Long = -1
    abstract fun writeTo(sink: ByteSink)

    companion object {
        fun create(mediaType: MediaTypes?, content: ByteArray): RequestBody = createRange(content, mediaType, 0, content.size)
        fun createRange(content: ByteArray, mediaType: MediaTypes?, offset: Int, byteCount: Int): ByteArrayRequestBody {
            // Range must lie within the array
            val arrayLength = content.size.toLong()
            val start = offset.toLong()
            val count = byteCount.toLong()
            // The OR of start and count is negative if either is; e.g. size 10, offset 4, count 7
            // fails because 10 - 4 < 7.
            if ((start or count) < 0L || start > arrayLength || arrayLength - start < count) {
                throw ArrayIndexOutOfBoundsException()
            }
            return ByteArrayRequestBody(mediaType, content, byteCount, offset)
        }
    }
}
