/*
 * ActionBarDrawerToggle that accepts a DuoDrawerLayout. It adds no behaviour of its own beyond the
 * superclass's.
 */
package ans.earnmoney.themoneypirates.NavigationDrawer.widgets;

import android.app.Activity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import ans.earnmoney.themoneypirates.NavigationDrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle extends ActionBarDrawerToggle {

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
