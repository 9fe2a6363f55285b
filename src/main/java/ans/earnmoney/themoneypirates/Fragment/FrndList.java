/*
 * Friends screen: it inflates frag_frndlist and places an InputCode fragment inside it.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ans.earnmoney.themoneypirates.R;

public class FrndList extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_frndlist, container, false);
        // Uses the child fragment manager, so InputCode lives and is destroyed with this fragment.
        // commit() is asynchronous, so the child view appears only after the transaction runs.
        getChildFragmentManager().beginTransaction().replace(R.id.frndlist_frame, new InputCode()).commit();
        return view;
    }
}
