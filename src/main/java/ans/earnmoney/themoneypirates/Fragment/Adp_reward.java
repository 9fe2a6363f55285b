/*
 * Binds Paytm reward options to adap_reward_paytm rows. Each map's ptm_money goes into the amount
 * view and ptm_points into the credit count; count, item and id come straight from the list
 * position.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

import java.util.ArrayList;
import java.util.HashMap;

class Adp_reward extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> paytm_arraylist;
    /**
     * These view fields are overwritten on every getView call, so they only ever refer to the row
     * built most recently.
     */
    private TextView tv_amount;
    private TextView tv_credit_count;
    private TextView tv_credittext;
    private ImageView iv_paytm;

    public Adp_reward(Context context, ArrayList<HashMap<String, String>> paytm_arraylist) {
        this.context = context;
        this.paytm_arraylist = paytm_arraylist;
    }

    @Override
    public int getCount() {
        return paytm_arraylist.size();
    }

    @Override
    public Object getItem(int i) {
        return paytm_arraylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated per call and the passed-in view is not reused. iv_paytm is looked
        // up but keeps whatever the layout defines.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.adap_reward_paytm, null);
        tv_amount = (TextView) rowView.findViewById(R.id.tv_amount);
        tv_credit_count = (TextView) rowView.findViewById(R.id.tv_credit_count);
        iv_paytm = (ImageView) rowView.findViewById(R.id.iv_paytm);
        // Both values are shown as raw strings from the map, with no currency or unit added.
        tv_amount.setText(paytm_arraylist.get(i).get("ptm_money"));
        tv_credit_count.setText(paytm_arraylist.get(i).get("ptm_points"));
        return rowView;
    }
}
