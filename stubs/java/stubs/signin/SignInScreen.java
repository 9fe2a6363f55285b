// Stand-in sign-in screen shared by the Google Sign-In and Facebook Login stand-ins:
// the user enters a name and an e-mail; it returns RESULT_OK with them as extras, or RESULT_CANCELED.
package stubs.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInScreen extends Activity {
    public static final String EXTRA_NAME = "stubs.signin.name";
    public static final String EXTRA_EMAIL = "stubs.signin.email";

    /** A stable numeric id for an account, derived from its e-mail (or name when there is none). */
    public static String idFor(String key) {
        return Long.toString(key.trim().toLowerCase().hashCode() & 0xffffffffL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("Name");
        final EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_NAME, name.getText().toString().trim())
                    .putExtra(EXTRA_EMAIL, email.getText().toString().trim()));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(name);
        root.addView(email);
        root.addView(signIn);
        root.addView(cancel);
        setContentView(root);
    }
}
