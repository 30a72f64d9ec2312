/*
 * Declares index-based reads over a byte range whose bounds are reported by first() and last(),
 * with multi-byte values decoded in the byte order from order(). Per its Javadoc, these reads
 * leave the position unchanged, and slice and the IoBuffer copy work on sub-ranges.
 */
package com.melvitix.pe.mc.util.byteaccess;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.util.byteaccess.ByteArray;

import java.nio.ByteOrder;

/**
 * ByteArray的绝对读方法，不影响position
 * 
 *
 */
public interface IoAbsoluteReader {
    public int first();

    public int last();

    public int length();

    public byte get(int index);

    public char getChar(int index);

    public short getShort(int index);

    public int getInt(int index);

    public long getLong(int index);

    public float getFloat(int index);

    public double getDouble(int index);

    public ByteArray slice(int offset, int length);

    public void get(int index, IoBuffer b);

    public ByteOrder order();

}
