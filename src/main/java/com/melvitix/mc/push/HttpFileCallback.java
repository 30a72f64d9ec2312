/*
 * Reports a file transfer's error message, progress value or saved file path.
 */
package com.melvitix.mc.push;

public interface HttpFileCallback {
  public void onError(String error);
  
  public void onProgress(int progress);
  
  public void onSuccess(String filePath);
}
