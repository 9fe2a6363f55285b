/*
 * Renders redemption history rows. For each map, reedem_type chooses the contact field and the
 * currency format. The points get a " Points" suffix, and the reedem_status code is mapped to a
 * label and colour.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_reward_history extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;
    private LayoutInflater inflater;

    public Adp_reward_history(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The inflater made here is separate from the one getView fetches from the context for
        // each row.
        this.inflater = LayoutInflater.from(context);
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
        // A new row is inflated every call; the recycled view argument is ignored.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.adap_rewar_history, null);


        TextView tv_reward_credit = (TextView) rowView.findViewById(R.id.tv_reward_credit);
        TextView tv_reward_date = (TextView) rowView.findViewById(R.id.tv_reward_date);
        TextView tv_reward_status = (TextView) rowView.findViewById(R.id.tv_reward_status);
        TextView tv_user_email_phone = (TextView) rowView.findViewById(R.id.tv_user_email_phone);
        TextView tv_money = (TextView) rowView.findViewById(R.id.tv_money);
        TextView tv_gatewayname = (TextView) rowView.findViewById(R.id.tv_gatewayname);

        // Type "0" shows user_pt_mobile with a rupee prefix, so reedem_money "50" becomes "₹50".
        // Any other type shows user_pp_email with a dollar suffix, giving "50$". A missing
        // reedem_type throws NullPointerException here.
        if(arrayList.get(i).get("reedem_type").equalsIgnoreCase("0")){
            tv_user_email_phone.setText(arrayList.get(i).get("user_pt_mobile"));
            tv_money.setText("₹"+arrayList.get(i).get("reedem_money"));
        }else{
            tv_user_email_phone.setText(arrayList.get(i).get("user_pp_email"));
            tv_money.setText(arrayList.get(i).get("reedem_money")+"$");
        }

        // For example, reedem_points "1000" is displayed as "1000 Points".
        tv_reward_credit.setText(arrayList.get(i).get("reedem_points")+" Points");
        tv_gatewayname.setText(arrayList.get(i).get("reedem_name"));

        // Status codes map as "0" Requested, "1" Pending, "2" Successfull and "3" Failed, each
        // with its own colour. Any other code leaves the layout's default text and colour.
        if(arrayList.get(i).get("reedem_status").equalsIgnoreCase("2")){
            tv_reward_status.setText("Successfull");
            tv_reward_status.setTextColor(Color.parseColor("#319916"));
        }else if(arrayList.get(i).get("reedem_status").equalsIgnoreCase("1")){
            tv_reward_status.setText("Pending");
            tv_reward_status.setTextColor(Color.parseColor("#e36000"));
        }else if(arrayList.get(i).get("reedem_status").equalsIgnoreCase("0")){
            tv_reward_status.setText("Requested");
            tv_reward_status.setTextColor(Color.parseColor("#ffc600"));
        }else if(arrayList.get(i).get("reedem_status").equalsIgnoreCase("3")){
            tv_reward_status.setText("Failed");
            tv_reward_status.setTextColor(Color.parseColor("#c30200"));
        }
        // The time string is shown as stored, without parsing.
        tv_reward_date.setText(arrayList.get(i).get("reedem_time"));

        return rowView;

    }

}
