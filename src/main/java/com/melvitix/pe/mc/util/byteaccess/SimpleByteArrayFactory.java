/*
 * Creates MINA ByteArray objects backed by a newly allocated IoBuffer of the requested capacity,
 * rejecting only negative sizes.
 */
package com.melvitix.pe.mc.util.byteaccess;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.util.byteaccess.BufferByteArray;
import org.apache.mina.util.byteaccess.ByteArray;
import org.apache.mina.util.byteaccess.ByteArrayFactory;

/**
 * ByteArray的简单实现
 * 
 */
public class SimpleByteArrayFactory implements ByteArrayFactory {
    @Override
    public ByteArray create(final int capacity) {
        // Zero passes this check and yields an empty array.
        if (capacity < 0) {
            throw new IllegalArgumentException(
                    "Buffer size must not be negative:" + capacity);
        }
        IoBuffer buffer = IoBuffer.allocate(capacity);
        // BufferByteArray needs a free() implementation, and this one does nothing, so the buffer
        // is not returned to any pool and is left to garbage collection.
        BufferByteArray bufferByteArray = new BufferByteArray(buffer) {
            @Override
            public void free() {
            }
        };
        return bufferByteArray;
    }
}
