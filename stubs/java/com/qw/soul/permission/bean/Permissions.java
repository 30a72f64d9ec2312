// A small stand-in for the SoulPermission library's permission list, written for this app.
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names == null ? new String[0] : names.clone();
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getPermissionsString() {
        return names.clone();
    }
}
