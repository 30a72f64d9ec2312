package com.melvitix.mc.push;

/**
 * MC 异步操作（如 uploadLog 上传日志）的回调。uploadLog 目前什么也不做，所以还没有回报结果的方法。
 */
public interface MCCallBack {
}
