/*
 * Declares one method that takes a Bundle and returns a Bundle.
 */
package com.melvitix.societyinsure.pab.fragment;

import android.os.Bundle;

public interface CallBack {
  /**
   * 
   * @param _out 输出的参数
   */
  Bundle callback(Bundle _out);
}
