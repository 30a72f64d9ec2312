// A small stand-in for the navigation engine's message proxy, written for this app.
// Nothing is registered without the native engine; destory() (sic, the caller's spelling) is a no-op.
package com.baidu.pplatform.comjni.engine;

public class MessageProxy {

    private MessageProxy() {
    }

    public static void destory() {
    }
}
