/*
 * Binds credit-history entries to list rows. Each entry is a map holding credit_tag, credit_points
 * and credit_time. getView turns five known video tags into fixed "VideoOffer N Points" labels and
 * shows any other tag unchanged.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_Ofer_history extends BaseAdapter {
    private Context context;
    ArrayList<HashMap<String, String>> arrayList;

    public Adp_Ofer_history(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show after the owning list view
        // is told the data changed.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is ignored.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.adap_ofer_history, null);


        TextView tv_offer_history_text = (TextView) rowView.findViewById(R.id.tv_offer_history_text);
        TextView tv_offer_credits = (TextView) rowView.findViewById(R.id.tv_offer_credits);
        TextView lv_offer_date = (TextView) rowView.findViewById(R.id.lv_offer_date);
        TextView tv_offer_credits_text = (TextView) rowView.findViewById(R.id.tv_offer_credits_text);

        // Tags are compared ignoring case, so "unity" gives "VideoOffer 4 Points". A missing
        // credit_tag makes get return null, and calling equalsIgnoreCase on it throws
        // NullPointerException.
        if(arrayList.get(i).get("credit_tag").equalsIgnoreCase("VideoAd5Count"))
        {
            tv_offer_history_text.setText("VideoOffer 5 Points");
        }
        else if(arrayList.get(i).get("credit_tag").equalsIgnoreCase("Unity"))
        {
            tv_offer_history_text.setText("VideoOffer 4 Points");
        }
        else if(arrayList.get(i).get("credit_tag").equalsIgnoreCase("Appnext"))
        {
            tv_offer_history_text.setText("VideoOffer 3 Points");
        }
        else if(arrayList.get(i).get("credit_tag").equalsIgnoreCase("AppLovin"))
        {
            tv_offer_history_text.setText("VideoOffer 2 Points");
        }
        else if(arrayList.get(i).get("credit_tag").equalsIgnoreCase("Admob"))
        {
            tv_offer_history_text.setText("VideoOffer 1 Points");
        }
        else
        {
            // Unrecognised tags are shown exactly as stored.
            tv_offer_history_text.setText(arrayList.get(i).get("credit_tag"));
        }

        // The points and time strings are copied as they come, with no formatting.
        tv_offer_credits.setText(arrayList.get(i).get("credit_points"));
        lv_offer_date.setText(arrayList.get(i).get("credit_time"));

        return rowView;

    }

}
