/*
 * Declares cursor-based writes where each put advances the write position by the value's size,
 * skip moves it without writing, and hasRemaining and getRemaining report the space left.
 */
package com.melvitix.pe.mc.util.byteaccess;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.ByteOrder;

public interface IoRelativeWriter {

    public boolean hasRemaining();

    /**
     * 跳过N个字节的写
     * @param skipNum 要跳过的字节个数
     */
    void skip(int skipNum);

    public void put(byte b);

    public void putChar(char v);

    public void putShort(short v);

    public void putInt(int v);

    public void putLong(long v);

    public void putFloat(float v);

    public void putDouble(double v);

    public void put(IoBuffer b);

    /**
     * Space left after the current write position; hasRemaining is the true-or-false form of the
     * same question.
     */
    public int getRemaining();

    public ByteOrder order();

}
