/*
 * Keeps the last login name, cached in memory and stored in the app's default SharedPreferences
 * under "username". getInstance stores any non-null context on the one shared instance, and the
 * preference calls need that context to have been set first. clearLastLoginUser sets the name to
 * the empty string rather than null, so getLastLoginUser then returns "" without re-reading the
 * preferences.
 */
package com.melvitix.mc.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvitix.mc.push.util.LogUtil;

/**
 * Session管理类，目前暂时只用来获取username
 *
 */
public class SessionManager {
  private static final String TAG = LogUtil.makeLogTag(SessionManager.class);
  private Context context = null;
  public Contact currentUser = null;
  private static SessionManager instance = new SessionManager();

  public static synchronized SessionManager getInstance(Context ctx) {
    if (ctx != null)
      instance.context = ctx;
    return instance;
  }

  private String lastLoginUser = null;
  public String getLastLoginUser() {
    if (lastLoginUser == null) {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      lastLoginUser = settings.getString("username", "");
    }
    return lastLoginUser;
  }
  
  /**
   * A null user is ignored; commit writes synchronously.
   */
  void setLastLoginUser(String user) {
    if (user == null)
      return;
    this.lastLoginUser = user;
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("username", user);
    editor.commit();
  }
  
  void clearLastLoginUser() {
    try {
      this.lastLoginUser = "";
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("username", "");
      editor.commit();
    }
    catch (Exception e) {
    }
  }
}
