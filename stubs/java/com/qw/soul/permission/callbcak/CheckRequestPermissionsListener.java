// A small stand-in for the SoulPermission library's result callback (the package name keeps
// the library's spelling, as the app imports it), written for this app.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    /** Every permission asked for is granted. */
    void onAllPermissionOk(Permission[] allPermissions);

    /** At least one is refused; only the refused ones are passed. */
    void onPermissionDenied(Permission[] refusedPermissions);
}
