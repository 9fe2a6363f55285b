/*
 * Drawer menu view made of a header, an option list and a footer button, which it finds by id
 * after inflation. Clicks on any of the three are forwarded to a single OnMenuClickListener; with
 * no listener set, they are ignored. The list's adapter is supplied through setAdapter.
 */
package ans.earnmoney.themoneypirates.NavigationDrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import ans.earnmoney.themoneypirates.R;

public class DuoMenuView extends LinearLayout {

    /**
     * Assigned only in onFinishInflate, so setAdapter must not be called before this view has
     * finished inflating.
     */
    private ListView mOptions;
    private ListAdapter mAdapter;
    private OnMenuClickListener mOnMenuClickListener;

    public DuoMenuView(Context context) {
        super(context);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children must contain duo_view_options, duo_view_header and
        // duo_view_footer_button, or the lookups here fail.
        mOptions = (ListView) findViewById(R.id.duo_view_options);
        mOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnMenuClickListener != null) {
                    // The clicked item comes from the adapter given to setAdapter, so the listener
                    // receives the same object the row displays.
                    mOnMenuClickListener.onOptionClicked(position, mAdapter.getItem(position));
                }
            }
        });
        findViewById(R.id.duo_view_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onHeaderClicked();
                }
            }
        });
        findViewById(R.id.duo_view_footer_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onFooterClicked();
                }
            }
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * Keeps its own reference to the adapter so item clicks can resolve the clicked object.
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mOptions.setAdapter(adapter);
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }
}
