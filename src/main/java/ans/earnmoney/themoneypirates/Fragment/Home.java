/*
 * Home screen: a ViewPager with one page per entry in titles. Each position maps to its own
 * earning, offer, quiz, reward or profile fragment, and titles supplies the page labels.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ans.earnmoney.themoneypirates.R;

public class Home extends Fragment {
    /**
     * The array's length sets the page count, and its order must match the switch in getItem.
     * Index 7 is "Rewards" and index 8 is "Profile".
     */
    private static final String[] titles = {"Tasks", "Earn", "Videos", "Install", "Hot Offers", "Visit 1", "Visit 2", "Rewards", "Profile"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // Built on the child fragment manager, so the pages belong to this fragment.
        // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
        // held.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new EarnFragmentNew();
                    case 1: return new Earn();
                    case 2: return new VideoandOfferwall();
                    case 3: return new Install_Offer();
                    case 4: return new AppnextOffer();
                    case 5: return new UltimateOfferGame();
                    case 6: return new BrainTestQuiz();
                    case 7: return new Rewards();
                    // Position 8, the last title, lands here, as would any higher position.
                    default: return new Profile();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return view;
    }
}
