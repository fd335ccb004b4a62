package app.buffer;

import app.context.ContextModule;

import java.nio.ByteBuffer;

public class ByteTable {
    public int position;
    public int vtableSize;

    public ByteBuffer buffer;

    public ByteTable() {
        // Create the shared instance on first use
        if (ContextModule.instance == null) {
            ContextModule.instance = new ContextModule();
        }
    }

    /**
     * The int stored at offset is subtracted from offset to find the vtable start; e.g. offset 100
     * holding 12 gives start 88, whose short becomes vtableSize.
     */
    public final void data(int offset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.offset = offset;
            int start = this.offset - buffer.getInt(offset);
            this.position = start;
            this.vtableSize = this.buffer.getShort(start);
        } else {
            // A null buffer zeroes every field, so getShortField returns 0 for any non-negative
            // index.
            this.position = 0;
            this.offset = 0;
            this.vtableSize = 0;
        }

    }

    public int offset;

    /** Reads the vtable entry at the given index, or 0 when the index is past the vtable. */
    public final int getShortField(int index) {
        return index < this.vtableSize ? (int) this.buffer.getShort(index + this.position) : 0;
    }
}
