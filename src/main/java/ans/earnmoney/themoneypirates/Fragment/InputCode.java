/*
 * Shows the user's invitation code and the points awarded for a verified parent code, and offers
 * several ways to pass the code on. Every tap first calls MainActivity.show_click_ad(). The
 * generic share button opens a chooser with a text built from the app name, the stored
 * UserInvitationCode and a store link ending in this package name. The two dedicated buttons aim
 * the same kind of text at one particular installed app. The "input via" text opens
 * InputCodeActivty, and tapping the shown code copies it to the clipboard. Share texts and the
 * copied value are read from preferences at tap time, while the two labels are set only once in
 * init().
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.InputCodeActivty;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import java.util.List;

public class InputCode extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView btn_Share_code,btn_fb,btn_wa;
    private InputMethodManager input_keybord;
    private TextView tv_invitedddd_text,tv_input_via,tv_sharing_code;
    private CardView cv_share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_input_code, container, false);
        init();
        return view;
    }

    private void init() {
        btn_Share_code =(ImageView) view.findViewById(R.id.btn_Share_code);
        btn_fb =(ImageView) view.findViewById(R.id.btn_fb);
        btn_wa =(ImageView) view.findViewById(R.id.btn_wa);
        tv_invitedddd_text  =(TextView)  view.findViewById(R.id.tv_invitedddd_text);
        tv_input_via  =(TextView)  view.findViewById(R.id.tv_input_via);
        tv_sharing_code  =(TextView)  view.findViewById(R.id.tv_sharing_code);
        cv_share =(CardView) view.findViewById(R.id.cv_share);
        btn_Share_code.setOnClickListener(this);
        btn_fb.setOnClickListener(this);
        btn_wa.setOnClickListener(this);
        tv_sharing_code.setOnClickListener(this);
        tv_input_via.setOnClickListener(this);
        // Set once when the view is created, so a code stored later appears only after the view is
        // rebuilt. An unset key shows an empty label.
        tv_sharing_code.setText(PreferenceUtil.getData(getActivity()).getString("UserInvitationCode",""));
        // Html.fromHtml renders the font and bold tags, so only the points figure appears colored
        // and bold inside the sentence.
        tv_invitedddd_text.setText(Html.fromHtml("This is your invitation code.Share your code to your friends or anyother socialmedia plateform and earn <font color='#06327c'><b>"+PreferenceUtil.getData(getActivity()).getString("Parent Code Verification_points","") +" points</b></font>."));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields from init(). A click from a view that
        // is not one of them does nothing.
        if (v==btn_Share_code)
        {
            MainActivity.show_click_ad();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getActivity().getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    getActivity().getResources().getString(R.string.app_name) + "\nThe Smartest Money Making Formula.\nKeep and Share this amazing application to others and earn Money.\n'"+PreferenceUtil.getData(getActivity()).getString("UserInvitationCode","")+"' Please prefer this Invite Id while using app and earn more credit. https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());
            // The chooser lists every app that accepts a plain-text ACTION_SEND, and the user
            // picks one.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        else if (v==btn_fb)
        {
                MainActivity.show_click_ad();
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getActivity().getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getActivity().getResources().getString(R.string.app_name) + "\nThe Smartest Money Making Formula.\nKeep and Share this amazing application to others and earn more Money.\n'"+PreferenceUtil.getData(getActivity()).getString("UserInvitationCode","")+"' Please prefer this Invite Id while using app and earn more credit. https://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName());
                // Flags 0 asks for all activities that can take this plain-text send intent, with
                // no extra filtering.
                List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()) {
                    // Launch the first matching Facebook share activity
                    for (ResolveInfo info : resInfo) {
                        // The match is a substring test on the activity class name. The first hit
                        // is launched and the loop stops. If nothing matches, nothing is launched
                        // and no message is shown.
                        if (info.activityInfo.name.contains("facebook")) {
                            ActivityInfo ai = info.activityInfo;
                            ComponentName component = new ComponentName(ai.applicationInfo.packageName, ai.name);
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // The flags replace any flags already on the intent, and they start
                            // the chosen activity as a new task.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setComponent(component);
                            startActivity(shareIntent);
                            break;
                        }
                    }
                }
        }
        else if (v==btn_wa)
        {MainActivity.show_click_ad();
            PackageManager pm = getActivity().getPackageManager();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // Control then jumps to the toast before any extras are added or anything is
                // started.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                //Check if package exists or not. If not then code
                //in catch block will be called
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getActivity().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        getActivity().getResources().getString(R.string.app_name) + "\nThe Smartest Money Making Formula.\nKeep and Share this amazing application to others and earn more Money.\n'"+PreferenceUtil.getData(getActivity()).getString("UserInvitationCode","")+"' Please prefer this Invite Id while using app and earn more credit. https://play.google.com/store/apps/details?id="

                                + getActivity().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else if (v==tv_input_via)
        {MainActivity.show_click_ad();
            startActivity(new Intent(getActivity(), InputCodeActivty.class));
        }
        else if (v==tv_sharing_code)
        {
            MainActivity.show_click_ad();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label. The content is the stored invitation code,
            // which is empty if none is saved.
            ClipData clip = ClipData.newPlainText("Copied Text",PreferenceUtil.getData(getActivity()).getString("UserInvitationCode",""));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Invitation ID copied..", Toast.LENGTH_SHORT).show();
        }

    }
}
