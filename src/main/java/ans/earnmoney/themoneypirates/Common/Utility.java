/*
 * Checks a runtime permission chosen by type. If it is missing, the check asks for it from the
 * calling Activity and returns false at once.
 */
package ans.earnmoney.themoneypirates.Common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {

    // type 1: storage, type 2: location, type 3: phone state (device id sent on register)
    public static boolean checkPermission(Context context, int type) {
        // Before Android 6.0, permissions are granted at install, so the check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String permission;
        int requestCode;
        if (type == 1) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestCode = 121;
        } else if (type == 2) {
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
            requestCode = 123;
        } else {
            permission = Manifest.permission.READ_PHONE_STATE;
            requestCode = 125;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request needs an Activity. The answer arrives later in that Activity's
        // onRequestPermissionsResult under code 121, 123 or 125, while this call has already
        // returned false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
