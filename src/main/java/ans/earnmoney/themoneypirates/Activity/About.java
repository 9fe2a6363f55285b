/*
 * Shows the About screen: a toolbar titled "About", the installed app's version name, and a banner
 * placed in ll_adview through MainActivity.banner_ad. The toolbar's back button calls
 * MainActivity.show_click_ad and then closes the screen.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

public class About extends AppCompatActivity {

    private ImageView btn_back;
    private TextView tv_title, tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Runs before the version lookup, so the toolbar is wired even when that lookup fails.
        setuptoolbar();
        tv_version = (TextView) findViewById(R.id.tv_version);
        try {
            // Reads the version name from this app's own package info. If it throws
            // NameNotFoundException, the exception is only printed and tv_version keeps the text
            // it has in the layout.
            tv_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MainActivity.banner_ad((LinearLayout) findViewById(R.id.ll_adview));
    }

    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("About");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.show_click_ad();
                finish();
            }
        });
    }
}
