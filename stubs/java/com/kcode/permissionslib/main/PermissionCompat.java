// Stand-in for com.kcode.permissionslib.main.PermissionCompat (permissions library): grants at once when
// every listed permission is held, otherwise shows the rationale and asks via stubs.permissions.PermissionRequestScreen.
package com.kcode.permissionslib.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import stubs.permissions.PermissionRequestScreen;

public class PermissionCompat {
    private final Builder b;

    private PermissionCompat(Builder b) {
        this.b = b;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        if (b.permissions != null) {
            for (String p : b.permissions) {
                if (ContextCompat.checkSelfPermission(b.context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (b.callBack != null) b.callBack.onGrant();
            return;
        }
        if (b.rationale != null) Toast.makeText(b.context, b.rationale, Toast.LENGTH_LONG).show();
        PermissionRequestScreen.start(b.context, missing.toArray(new String[0]), b.rationale, b.callBack);
    }

    public static class Builder {
        private final Context context;
        private String[] permissions;
        private String rationale;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}
