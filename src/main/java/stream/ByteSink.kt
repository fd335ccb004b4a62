/*
 * A write contract that returns the sink itself, so writes can be chained.
 */
package stream

/**
 * Where a request body writes its bytes: [write] takes [byteCount] bytes of [source] starting at
 * [offset].
 */
interface ByteSink {
    fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink
}
