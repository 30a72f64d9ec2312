// A small stand-in for the navigation engine's message loop, written for this app.
// Without the native engine there is no loop; init/destroy only track the state.
package com.baidu.pvi;

public class VMsg {

    private static boolean sInited;

    private VMsg() {
    }

    public static void init() {
        sInited = true;
    }

    public static void destroy() {
        sInited = false;
    }
}
