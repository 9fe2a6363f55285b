/*
 * Shows a fixed maintenance screen whose body text is the "MaintenanceMsg" string kept in
 * PreferenceUtil. The only action is the toolbar back icon, which closes the screen.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

public class AppMaintence extends AppCompatActivity {


    private ImageView btn_back;
    private TextView tv_title;

    private TextView whoops_text1;
    private TextView whoops_text2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_maintain);
        setuptoolbar();
        init();
    }

    private void init() {
        whoops_text1=(TextView)findViewById(R.id.whoops_text1);
        whoops_text2=(TextView)findViewById(R.id.whoops_text2);
        // An absent "MaintenanceMsg" falls back to the empty-string default, which leaves the
        // second text view blank.
        whoops_text2.setText(PreferenceUtil.getData(getApplicationContext()).getString("MaintenanceMsg",""));
    }

    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("App Maintenance");
        // Back only finishes this activity; it returns to whatever activity started it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
