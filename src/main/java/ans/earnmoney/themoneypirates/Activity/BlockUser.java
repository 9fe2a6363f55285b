package ans.earnmoney.themoneypirates.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

/**
 * Shows the blocked-account screen with the server's "UserStatusMsg", or a fixed text when that
 * message is empty. Both the toolbar back icon and the system back key send the user to Login and
 * close this screen. setuptoolbar must run before init, because init attaches the click listener
 * to btn_back, which setuptoolbar looks up.
 */
public class BlockUser extends AppCompatActivity {


    private ImageView btn_back;
    private TextView tv_title;

    private TextView whoops_text1;
    private TextView whoops_text2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        setuptoolbar();
        init();
    }

    private void init() {
        whoops_text1=(TextView)findViewById(R.id.whoops_text1);
        whoops_text2=(TextView)findViewById(R.id.whoops_text2);
        // An empty or missing message (the "" default) falls back to the built-in text.
        if (PreferenceUtil.getData(getApplicationContext()).getString("UserStatusMsg","").isEmpty())
        {
            whoops_text2.setText("You are blocked by admin for inappropriate Activity");
        }
        else
        {
            whoops_text2.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserStatusMsg",""));
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),Login.class));
                finish();
            }
        });
    }

    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("BlockUser");

    }

    /**
     * super.onBackPressed() already finishes this activity; Login is still started afterward, so
     * back never returns to a screen behind it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Login.class));
        finish();
    }
}
