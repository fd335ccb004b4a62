/*
 * Serves a slice of a byte array as a request body, reporting the slice length as its content
 * length.
 */
package app.http

import stream.ByteSink

/**
 * Class [ByteArrayRequestBody] is responsible for describing byte array request body
 */
class ByteArrayRequestBody(private val _mediaType: MediaTypes?,
                           private val _content: ByteArray,
                           private val _byteCount: Int,
                           private val _offset: Int) : RequestBody() {

    override fun contentType(): MediaTypes? = _mediaType

    override fun contentLength(): Long = _byteCount.toLong()

    override fun writeTo(sink: ByteSink) {
        // Writes byteCount bytes from offset, the same count that contentLength reports.
        sink.write(_content, _offset, _byteCount)
    }
}
