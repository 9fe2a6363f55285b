/*
 * Offers a menu of two rewarded-video cards and four offerwall cards, all handled by one onClick
 * that compares the clicked view with each card. The video cards compare a count with a limit,
 * both stored as strings in preferences, before asking MainActivity to play a video. Each
 * offerwall card configures its SDK from preference keys, including user_id, and opens its wall.
 * One wall SDK is set up in init: this fragment registers for its point notifications there. That
 * wall also needs READ_PHONE_STATE, which is requested when the view opens on Android M and later,
 * and again on a tap if it is still missing.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.expletus.rubicko.RubickoWall;

import ly.persona.sdk.PersonaSdk;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsChangeNotify;
import net.adxmi.android.os.PointsEarnNotify;
import net.adxmi.android.os.PointsManager;

public class VideoandOfferwall extends Fragment implements View.OnClickListener, PointsChangeNotify, PointsEarnNotify {

    private View view;
    private CardView ll_video1, ll_video2, ll_offerwall1, ll_offerwall2, ll_offerwall3,ll_offerwall4;
    /**
     * Balance read from PointsManager once, when the view is built.
     */
    private int totalPoints;
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private TextView tv_video1_credit, tv_video2_credit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_video_offerwall, container, false);
        init();
        return view;
    }

    private void init() {


        //ADXMi
        totalPoints = PointsManager.getInstance(getActivity()).queryPoints();
        // Initialised with the app ID and secret from preferences, empty if missing, before
        // initOfferWall registers this fragment.
        AdManager.getInstance(getActivity()).init(PreferenceUtil.getData(getActivity()).getString("AdxmiAppIdOfferWall", ""), PreferenceUtil.getData(getActivity()).getString("AdxmiAppSecretOfferWall", ""));
        initOfferWall();
        // Asking when the view opens means that a later tap on the wall usually finds the
        // permission already granted.
        checkReadPhoneStatePermission();




        ll_video1 = (CardView) view.findViewById(R.id.ll_video1);
        ll_video2 = (CardView) view.findViewById(R.id.ll_video2);
        ll_offerwall1 = (CardView) view.findViewById(R.id.ll_offerwall1);
        ll_offerwall2 = (CardView) view.findViewById(R.id.ll_offerwall2);
        ll_offerwall3 = (CardView) view.findViewById(R.id.ll_offerwall3);
        ll_offerwall4 = (CardView) view.findViewById(R.id.ll_offerwall4);
        tv_video1_credit = (TextView) view.findViewById(R.id.tv_video1_credit);
        tv_video2_credit = (TextView) view.findViewById(R.id.tv_video2_credit);

        // Point values are shown as stored in preferences, so a missing key gives "Get  Points".
        tv_video1_credit.setText("Get "+PreferenceUtil.getData(getActivity()).getString("AdMob_points","")+" Points");
        tv_video2_credit.setText("Get "+PreferenceUtil.getData(getActivity()).getString("AppLovin_points","")+" Points");

        ll_video1.setOnClickListener(this);
        ll_video2.setOnClickListener(this);
        ll_offerwall1.setOnClickListener(this);
        ll_offerwall2.setOnClickListener(this);
        ll_offerwall3.setOnClickListener(this);
        ll_offerwall4.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Comparing object identity with the cards found in init works because this single
        // listener serves all six cards.
        if (view == ll_video1) {

            MainActivity.show_click_ad();
            // Both values are stored as strings, and parseInt throws NumberFormatException if
            // either is missing (empty default) or not numeric. For example, AdMob "3" with
            // AdMob_Limit "5" plays a video, while "5" with "5" shows the toast.
            if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AdMob", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AdMob_Limit", ""))) {
                MainActivity.show_admobVideo();
            } else {
                Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
            }

        } else if (view == ll_video2) {
            MainActivity.show_click_ad();
            // Same count-against-limit rule as the first video card, using the AppLovin keys.
            if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppLovin", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppLovin_Limit", ""))) {
                MainActivity.Appplovin_call();
            } else {
                Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
            }
        } else if (view == ll_offerwall1) {
            MainActivity.show_click_ad();
            // A new wall object is created and initialised with the user ID and both keys on every
            // tap.
            RubickoWall rubicko = new RubickoWall();
            rubicko.init(PreferenceUtil.getData(getActivity()).getString("user_id", ""), PreferenceUtil.getData(getActivity()).getString("RubickoAppKey", ""),PreferenceUtil.getData(getActivity()).getString("RubickoPubKey", ""));
            rubicko.launchRubickoWall(getActivity());

        } else if (view == ll_offerwall2) {
            MainActivity.show_click_ad();
            // The publisher ID, offerwall ID and user ID all go into the launch intent, so offers
            // completed on the wall can be tied to this user.
            Intent intent = OffersActivity.getIntentForOfferWall(getActivity(),PreferenceUtil.getData(getActivity()).getString("AdscendMediaPublisherId", ""), PreferenceUtil.getData(getActivity()).getString("AdscendMediaOfferWallId", ""), PreferenceUtil.getData(getActivity()).getString("user_id", ""));
            startActivity(intent);

        } else if (view == ll_offerwall3) {
            MainActivity.show_click_ad();
            Adxmi_call();
        }else if (view == ll_offerwall4) {
            // Initialised again on every tap, and unlike the other cards it does not call
            // show_click_ad first.
            PersonaSdk.init(getActivity(), PreferenceUtil.getData(getActivity()).getString("PersonaLYOfferWallId",""), PreferenceUtil.getData(getActivity()).getString("user_id",""));
            PersonaSdk.showOffers();
        }

    }



    //ADXMI
    private void initOfferWall() {
        // Registering both notify interfaces lets PointsManager call onPointBalanceChange and
        // onPointEarn on this fragment.
        OffersManager.getInstance(getActivity()).onAppLaunch();
        PointsManager.getInstance(getActivity()).registerNotify(this);
        PointsManager.getInstance(getActivity()).registerPointsEarnNotify(this);
    }

    @Override
    public void onPointBalanceChange(int i) {

    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderList) {

    }

    /**
     * Undoes initOfferWall: it unregisters both notifiers, then signals app exit.
     */
    private void destroyOfferWall() {
        PointsManager.getInstance(getActivity()).unRegisterNotify(this);
        PointsManager.getInstance(getActivity()).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(getActivity()).onAppExit();
    }

    public void Adxmi_call() {
        // Without the permission the wall is not opened here; a later tap opens it once the
        // permission has been granted.
        if (hasGetReadPhoneStatePermission()) {
            // call OfferWall interface
            OffersManager.getInstance(getActivity()).showOffersWall();
        } else {
            requestReadPhoneStatePermission();
        }
    }

    private void checkReadPhoneStatePermission() {
        // Below Android M, permissions are granted at install time, so no runtime prompt is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasGetReadPhoneStatePermission()) {
                requestReadPhoneStatePermission();
            }
        }

    }

    private boolean hasGetReadPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestReadPhoneStatePermission() {
        Toast.makeText(getActivity(), "Only grant the permission, can you start the mission!", Toast.LENGTH_SHORT).show();
        // The request is made through the host activity, with the code REQUEST_READ_PHONE_STATE.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                try {
                    // grantResults can be empty when the request is interrupted, so the length is
                    // checked before index 0 is read.
                    if (grantResults.length > 0) {
                        int granted = grantResults[0];
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }



}
