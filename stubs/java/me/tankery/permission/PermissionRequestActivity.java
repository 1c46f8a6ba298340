// Stand-in for tankery's permission-requester library (not on Maven Central). start() opens this
// activity, which has no content of its own, for a result; it asks for the permissions with the
// platform dialog and finishes RESULT_OK when all are granted, else RESULT_CANCELED after showing
// the go-to-settings message as a toast. There is no rationale dialog and no settings shortcut.
// The manifest declares it.
package me.tankery.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_GO_SETTINGS = "go_settings";

    /**
     * rationaleMessage is never read in this stub, while the library shows it in a rationale
     * dialog before asking again.
     */
    public static void start(Activity activity, int requestCode, String[] permissions, String rationaleMessage, String goSettingsMessage) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_GO_SETTINGS, goSettingsMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_GO_SETTINGS), Toast.LENGTH_LONG).show();
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
