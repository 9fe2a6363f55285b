// Stand-in screen for com.kcode.permissionslib: asks the system for the permissions it is given and
// reports the answer to the waiting OnRequestPermissionsCallBack, then finishes.
package stubs.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;

public class PermissionRequestScreen extends Activity {
    public static final String EXTRA_PERMISSIONS = "stubs.permissions.list";
    public static final String EXTRA_RATIONALE = "stubs.permissions.rationale";
    private static final int REQUEST_CODE = 1;
    private static OnRequestPermissionsCallBack pending;

    public static void start(Context context, String[] missing, String rationale,
                             OnRequestPermissionsCallBack callBack) {
        pending = callBack;
        Intent intent = new Intent(context, PermissionRequestScreen.class)
                .putExtra(EXTRA_PERMISSIONS, missing)
                .putExtra(EXTRA_RATIONALE, rationale);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        text.setText(rationale == null ? "" : rationale);
        setContentView(text);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        String refused = null;
        if (grantResults.length == 0) {
            refused = asked[0]; // the request was interrupted
        } else {
            for (int i = 0; i < grantResults.length && refused == null; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused = permissions[i];
            }
        }
        OnRequestPermissionsCallBack callBack = pending;
        pending = null;
        if (callBack != null) {
            if (refused == null) callBack.onGrant();
            else callBack.onDenied(refused);
        }
        finish();
    }
}
