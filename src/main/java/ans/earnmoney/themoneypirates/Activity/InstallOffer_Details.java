/*
 * Reuses the AppnextOfferDetails screen for a custom install offer. It copies the offer's
 * tco_-prefixed fields under the key names the parent reads, and does this before the parent's
 * onCreate runs.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;

import java.util.HashMap;

public class InstallOffer_Details extends AppnextOfferDetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hand the custom offer to AppnextOfferDetails under the keys it reads.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("single_offer_details");
        // The single_offer_details extra must be present, or map is null here. Each tco_ key
        // missing from it leaves the copied key mapped to null.
        map.put("title", map.get("tco_name"));
        map.put("desc", map.get("tco_app_description"));
        map.put("urlImg", map.get("tco_app_icon"));
        map.put("urlImgWide", map.get("tco_banner"));
        map.put("urlApp", map.get("tco_app_link"));
        map.put("androidPackage", map.get("tco_package_name"));
        map.put("revenueRate", map.get("tco_total_credit"));
        map.put("revenueRate_install", map.get("tco_install_credit"));
        map.put("revenueRate_after_install", map.get("tco_after_install_credit"));
        // The map is written back into the intent before super.onCreate, so the parent finds the
        // added keys in the extra.
        getIntent().putExtra("single_offer_details", map);
        super.onCreate(savedInstanceState);
    }
}
