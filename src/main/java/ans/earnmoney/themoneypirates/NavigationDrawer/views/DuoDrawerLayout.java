/*
 * DrawerLayout that can find its DuoMenuView child and close the start-side drawer.
 */
package ans.earnmoney.themoneypirates.NavigationDrawer.views;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class DuoDrawerLayout extends DrawerLayout {

    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getMenuView() {
        // Scans only direct children and returns the first DuoMenuView, or null if none is
        // present.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DuoMenuView) {
                return child;
            }
        }
        return null;
    }

    public void closeDrawer() {
        // Closes the drawer at the layout-direction start edge, which is the left in left-to-right
        // locales.
        closeDrawer(GravityCompat.START);
    }
}
