/*
 * Loads the native musickey library when the class loads; its three native methods each take a
 * Context and return a string.
 */
package com.seltavan.opern.utils;

import android.content.Context;

public class MusicKey {

  static {
    System.loadLibrary("musickey");
  }

  //传入Context 上下文参数
  public native String getSHA1Signature(Context context);

  public native String getRsaKey(Context context);

  public native String getHost(Context context);
}
