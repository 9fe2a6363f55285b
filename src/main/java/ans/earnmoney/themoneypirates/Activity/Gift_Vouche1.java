/*
 * Reuses the Gift_voucher redeem screen for PayPal. It swaps the endpoint and the account
 * parameter name, relabels the account field, switches it to e-mail input and replaces the account
 * check with e-mail validation.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

// The PayPal twin of Gift_voucher: a PayPal e-mail in place of the Paytm mobile number.
public class Gift_Vouche1 extends Gift_voucher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of these fields during the parent's
        // onCreate already sees the PayPal values.
        redeemEndpoint = "paypalReedemRequest";
        accountParam = "pp_email";
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tv_title)).setText("PayPal Voucher");
        ((TextView) findViewById(R.id.tv_hinttext_mobile)).setText("PayPal Email");
        // The layout's ed_mobile field is the one relabelled here to take the e-mail address.
        EditText ed_email = (EditText) findViewById(R.id.ed_mobile);
        ed_email.setHint("PayPal Email");
        ed_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected String accountError(String email) {
        if (email.isEmpty()) return "Enter PayPal Email..";
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() ? null : "Enter Valid PayPal Email..";
    }
}
