/*
 * Shows the signed-in user's profile screen. onCreateView inflates the layout, and init binds the
 * cards, fills the name, email and picture from the values PreferenceUtil.getData returns, and
 * loads a banner ad. Every card routes to onClick, which shows a click ad and then does one of
 * four things: adds a fragment over the R.id.frame container, starts an activity, opens the rate
 * dialog built by Dialog_ratus, or logs out. The fragment keeps no user data of its own beyond
 * view references, so user details are read again from preferences each time the view is created.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.Activity.About;
import ans.earnmoney.themoneypirates.Activity.Login;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Privacypolicy;
import ans.earnmoney.themoneypirates.Activity.Support;
import ans.earnmoney.themoneypirates.Activity.Terms;
import ans.earnmoney.themoneypirates.Common.CircleTransform;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.squareup.picasso.Picasso;

/**
 * Serves as the one click listener for all six cards; onClick tells them apart by comparing the
 * clicked view with the stored fields.
 */
public class Profile extends Fragment implements View.OnClickListener{
    /**
     * Root of the inflated layout; init finds every child through it, so it has to be assigned
     * before init runs.
     */
    private View view;
    private CardView tv_support,tv_privacypolicy,tv_rate,tv_logout,tv_about,tv_termofuse;
    private ImageView iv_profile_pic;
    private TextView user_name,user_email;
    private LinearLayout ll_adview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_profile,container,false);
        setupToolbar();
        init();
        return view;
    }

    private void init() {
        tv_support = (CardView) view.findViewById(R.id.tv_support);
        tv_privacypolicy = (CardView) view.findViewById(R.id.tv_privacypolicy);
        tv_rate = (CardView) view.findViewById(R.id.tv_rate);
        tv_logout = (CardView) view.findViewById(R.id.tv_logout);
        tv_about = (CardView) view.findViewById(R.id.tv_about);
        tv_termofuse = (CardView) view.findViewById(R.id.tv_termofuse);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_email = (TextView) view.findViewById(R.id.user_email);
        iv_profile_pic  = (ImageView) view.findViewById(R.id.iv_profile_pic);
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);
        // Hands this layout's ad container to MainActivity.banner_ad; the rate dialog does the
        // same with its own container.
        MainActivity.banner_ad(ll_adview);
        tv_support.setOnClickListener(this);
        tv_rate.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_privacypolicy.setOnClickListener(this);
        tv_termofuse.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        // Joins first and last name with a space; missing keys read as empty strings, so with no
        // stored names the field shows a single space.
        user_name.setText(PreferenceUtil.getData(getActivity()).getString("UserName","")+" "+PreferenceUtil.getData(getActivity()).getString("UserLastName",""));
        user_email.setText(PreferenceUtil.getData(getActivity()).getString("UserEmail",""));
        // An empty profile_pic selects the bundled placeholder; the stored URL is loaded only when
        // the login is not FB.
        if(!PreferenceUtil.getData(getActivity()).getString("profile_pic","").isEmpty())
        {
            // For an FB login (any letter case), the picture is fetched with the stored id from
            // the Graph picture endpoint at height 120, not from profile_pic.
            if(PreferenceUtil.getData(getActivity()).getString("Social","").equalsIgnoreCase("FB"))
            {
                Picasso.with(getActivity())
                        .load("https://graph.facebook.com/v2.2/"+PreferenceUtil.getData(getActivity()).getString("id","")+"/picture?height=120&type=normal")
                        .transform(new CircleTransform())
                        .into(iv_profile_pic);
            }
            else
            {
                Picasso.with(getActivity()).load(PreferenceUtil.getData(getActivity()).getString("profile_pic","")).transform(new CircleTransform()).into(iv_profile_pic);
            }

        }
        else
        {
            iv_profile_pic.setImageResource(R.drawable.profilepiccc);
        }
    }

    private void setupToolbar() {

    }
    @Override
    public void onClick(View v) {
        // Identity comparison works because each card field holds the exact view instance found in
        // init.
        if(v == tv_termofuse)
        {
            MainActivity.show_click_ad();
            // add, not replace, puts Terms on top of whatever R.id.frame already holds, and no
            // back stack entry is recorded.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new Terms()).commit();
        }
        else if(v == tv_support)
        {
            MainActivity.show_click_ad();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new Support()).commit();
        }
        else if(v == tv_rate)
        {
            MainActivity.show_click_ad();
            Dialog_ratus();
        }
        else if(v == tv_about)
        {
            MainActivity.show_click_ad();
            startActivity(new Intent(getActivity(), About.class));
        }
        else if(v == tv_logout)
        {
            // Logout order: open Login, finish this activity, then reset preferences;
            // getActivity() still returns a context after finish(), because finish only schedules
            // destruction.
            MainActivity.show_click_ad();
               startActivity(new Intent(getActivity(), Login.class));
               getActivity().finish();
               PreferenceUtil.clearall(getActivity()).clear().commit();
               PreferenceUtil.putData(getActivity()).putString("is_Login", "0").apply();
        }
        else if (v == tv_privacypolicy) {
            MainActivity.show_click_ad();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new Privacypolicy()).commit();
        }
    }

    /**
     * Builds a cancelable, title-less dialog from dialog_rateus that fills the screen over a
     * transparent window background, with its own banner ad.
     */
    private void Dialog_ratus() {

        final Dialog  dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btn_dialog_nothanks = (TextView)dialog.findViewById(R.id.btn_dialog_nothanks);
        TextView btn_dialog_ratenow = (TextView)dialog.findViewById(R.id.btn_dialog_ratenow);
        TextView dilog_title = (TextView)dialog.findViewById(R.id.dilog_title);
        TextView dilog_text = (TextView)dialog.findViewById(R.id.dilog_text);
        LinearLayout ll_adview = (LinearLayout) dialog.findViewById(R.id.ll_adview);
        // The listener reaches the final local dialog so it can dismiss it.
        btn_dialog_nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        MainActivity.banner_ad(ll_adview);
        btn_dialog_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving the app so it is not still open when the
                // user comes back.
                dialog.dismiss();
                MainActivity.show_click_ad();
                // Prefer the Play Store app, fall back to the web page
                try {
                    // Both the market URI and the web fallback use the running app's package name,
                    // so either one opens this app's own listing.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
        dialog.show();
    }
}
