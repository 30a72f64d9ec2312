/*
 * Declares index-based writes of bytes, primitives and whole IoBuffer contents into a range
 * bounded by first() and last(), using the byte order from order() and, per the Javadoc, leaving
 * the position unchanged.
 */
package com.melvitix.pe.mc.util.byteaccess;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.ByteOrder;

/**
 * ByteArray的绝对写方法，不影响position
 * 
 *
 */
public interface IoAbsoluteWriter {
    public int first();

    public int last();

    public void put(int index, byte b);

    public void putChar(int index, char v);

    public void putShort(int index, short v);

    public void putInt(int index, int v);

    public void putLong(int index, long v);

    public void putFloat(int index, float v);

    public void putDouble(int index, double v);

    public void put(int index, IoBuffer b);

    public ByteOrder order();
}
