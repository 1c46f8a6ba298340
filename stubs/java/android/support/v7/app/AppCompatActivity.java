// Stand-in for appcompat-v7's AppCompatActivity: the support-v4 r7 FragmentActivity (fragments,
// getSupportFragmentManager()) with nothing added. No AppCompat theming or toolbar support: the
// action bar is the platform one that the manifest theme gives.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
