/*
 * Fragment that only inflates the frag_terms layout. It has no state and no logic of its own.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ans.earnmoney.themoneypirates.R;

public class Terms extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_terms, container, false);
    }
}
