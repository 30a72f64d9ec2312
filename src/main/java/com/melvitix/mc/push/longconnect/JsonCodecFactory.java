/*
 * Hands the session's codec pair to the framework. The session argument is ignored, and the one
 * encoder and one decoder built with the factory are returned every time, so any per-session state
 * must live outside them.
 */
package com.melvitix.mc.push.longconnect;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 长连接的编解码工厂：发送用 JsonEncoder（4 位十进制长度 + UTF-8 报文），接收用 JsonDecoder 按同样的格式拆包。
 * 两者都可在各会话间共用：解码器把未收完的长度存在会话属性里。
 */
public class JsonCodecFactory implements ProtocolCodecFactory {

    private final JsonEncoder encoder = new JsonEncoder();
    private final JsonDecoder decoder = new JsonDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
