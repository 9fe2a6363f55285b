/*
 * Adapter for the drawer's menu: one text row per string in the list. At most one row is
 * highlighted, in bold with the accent colour and the selected state; the others are drawn plain.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ans.earnmoney.themoneypirates.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private ArrayList<String> mOptions;
    /**
     * Position of the highlighted row; -1 means no row is highlighted.
     */
    private int mSelectedPosition = -1;

    public MenuAdapter(ArrayList<String> options) {
        mOptions = options;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Selecting a row moves the highlight to it. Deselecting only clears the highlight if that
     * same row holds it. For example, with row 2 highlighted, setViewSelected(3, false) leaves row
     * 2 highlighted. Both cases redraw the list.
     */
    public void setViewSelected(int position, boolean selected) {
        if (selected) {
            mSelectedPosition = position;
        } else if (mSelectedPosition == position) {
            mSelectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Both branches below therefore set typeface, colour and selected
        // state, so a reused row never keeps an earlier highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_item, parent, false);
        }
        TextView tv_menu_title = (TextView) convertView.findViewById(R.id.menu_option_title);
        tv_menu_title.setText(mOptions.get(position));
        if (position == mSelectedPosition) {
            tv_menu_title.setTypeface(Typeface.DEFAULT_BOLD);
            tv_menu_title.setTextColor(Color.parseColor("#3F51B5"));
            convertView.setSelected(true);
        } else {
            tv_menu_title.setTypeface(Typeface.DEFAULT);
            tv_menu_title.setTextColor(Color.parseColor("#444444"));
            convertView.setSelected(false);
        }
        return convertView;
    }
}
