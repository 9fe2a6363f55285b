package ans.earnmoney.themoneypirates;

import android.widget.TextView;

import org.junit.Test;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppTestBase {
    @Test
    public void googleSignInRegistersAndOpensTheMainScreen() {
        String email = newEmail();
        MainActivity main = signedIn("Ann Lee", email);
        assertEquals("Login Successfully.", toast());
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.duo_view_header_text_title)).getText().toString().trim());
        assertEquals(email, ((TextView) main.findViewById(R.id.duo_view_header_text_sub_title)).getText().toString());
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
        assertEquals("1", PreferenceUtil.getData(main).getString("is_Login", ""));
    }

    @Test
    public void referralsRaiseTheBalanceShownAfterRelaunch() {
        MainActivity main = withReferrals(signedIn(), 2);
        assertEquals(String.valueOf(2 * Integer.parseInt(PreferenceUtil.getData(main).getString("Parent Code Verification_points", ""))),
                MainActivity.tv_total_points.getText().toString());
    }
}
