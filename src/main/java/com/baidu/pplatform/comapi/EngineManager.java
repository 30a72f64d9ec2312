/*
 * Brings the native engine up and down. initEngine sets up context config, messaging and the
 * engine, then starts its socket processing, undoing the engine init if that start fails; destroy
 * releases the same parts. The static initialized flag is set only by ensureInitialized and
 * cleared by the other methods.
 */
package com.baidu.pplatform.comapi;

import android.content.Context;

import com.baidu.pplatform.comapi.util.EngineConfigUtil;
import com.baidu.pplatform.comjni.engine.AppEngine;
import com.baidu.pplatform.comjni.engine.MessageProxy;
import com.baidu.pvi.PviInitHelper;
import com.baidu.pvi.VMsg;

public class EngineManager {

    public static boolean initialized = false;

    /**
     * Only sets the flag; it starts no engine and returns true either way.
     */
    public boolean ensureInitialized() {
        if (initialized) {
            return true;
        }
        initialized = true;
        return true;
    }

    /**
     * Each failure returns false; only the socket-start failure calls UnInitEngine first.
     */
    public boolean initEngine(Context context) {
        initialized = false;
        EngineConfigUtil.initContext(context);
        EngineConfigUtil.initContextConfig(context);
        PviInitHelper.init(context);
        VMsg.init();
        if (!AppEngine.InitEngine(context, EngineConfigUtil.getEngineInitParams())) {
            return false;
        }
        EngineConfigUtil.applyEngineConfig();
        EngineConfigUtil.applyRuntimeConfig();
        if (!AppEngine.StartSocketProc()) {
            AppEngine.UnInitEngine();
            return false;
        }
        return true;
    }

    public boolean clearInitialized() {
        initialized = false;
        return true;
    }

    public void destroy() {
        if (initialized) {
            // 清空当前的引擎状态
            clearInitialized();
        }
        initialized = false;
        VMsg.destroy();
        MessageProxy.destory();
        EngineConfigUtil.release();
        AppEngine.UnInitEngine();
    }
}
