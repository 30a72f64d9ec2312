/*
 * Eagerly created singleton returned by getInstance, exposing uploadLog with an MCCallBack.
 */
package com.melvitix.mc.push;

/**
 * 对外使用的管理器类
 */

public class MC {
  private static MC instance = new MC();

  public static MC getInstance() {
    return instance;
  }
  
  /**
   * 上传日志
   */
  public void uploadLog(MCCallBack callback) {
  }
}
