// Stand-in for com.kcode.permissionslib.main.OnRequestPermissionsCallBack (permissions library).
package com.kcode.permissionslib.main;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
