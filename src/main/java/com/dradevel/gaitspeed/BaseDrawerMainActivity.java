/*
 * Builds an activity whose drawer lists a logo header, three menu rows, a settings header and
 * three more rows, and routes taps on titled rows through SelectItem. SelectItem finishes this
 * activity and starts another through AppPreferences.startActivity with a Bundle, then marks the
 * row checked and closes the drawer. An ActionBarDrawerToggle ties the drawer to the action bar;
 * its state is synced in onPostCreate and on configuration changes, and the websearch action opens
 * or closes the drawer.
 */
package com.dradevel.gaitspeed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradevel.gaitspeed.adapter.CustomDrawerAdapter;
import com.dradevel.gaitspeed.adapter.DrawerItem;
import com.dradevel.gaitspeed.local.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class BaseDrawerMainActivity extends Activity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListR;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mMenuArray;

    List<DrawerItem> dataList;

    CustomDrawerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        // The action bar shows the drawer_top custom layout instead of an icon and title.
        getActionBar().setIcon(null);
        getActionBar().setCustomView(R.layout.drawer_top);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        getActionBar().setTitle("");
        // setTitle is overridden below to store mTitle and push it to the action bar, so this
        // clears both.
        setTitle("");

        dataList = new ArrayList<>();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //Drawer shadow
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        //Right Drawer
        mDrawerListR = (ListView) findViewById(R.id.right_drawer);

        // Indexes 0 to 5 are read below, so menu_array needs at least six entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        mMenuArray = getResources().getStringArray(R.array.menu_array);

        // Resulting rows: 0 logo, 1 to 3 menu_array[0..2], 4 settings icon, 5 to 7
        // menu_array[3..5]; SelectItem's case numbers rely on this order.
        dataList.add(new DrawerItem(R.drawable.menu_logo ));

        dataList.add(new DrawerItem(mMenuArray [0], R.drawable.no_icon));
        dataList.add(new DrawerItem(mMenuArray [1], R.drawable.no_icon));
        dataList.add(new DrawerItem(mMenuArray [2], R.drawable.no_icon));

        dataList.add(new DrawerItem(R.drawable.settings_icn ));

        dataList.add(new DrawerItem(mMenuArray [3], R.drawable.user_settings_icon));
        dataList.add(new DrawerItem(mMenuArray [4], R.drawable.help_icn));
        dataList.add(new DrawerItem(mMenuArray [5], R.drawable.mail_icn));

        adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,dataList);

        mDrawerListR.setAdapter(adapter);

        // Set click listener on Right drawer items
        mDrawerListR.setOnItemClickListener(new DrawerItemClickListener());
        // Both callbacks call invalidateOptionsMenu so the options menu is prepared again whenever
        // the drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        //Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Runs only on a fresh start, not when recreated from saved state. If row 0 has a title,
        // SelectItem(1) opens the unedited history and finishes this activity; otherwise
        // SelectItem(0) falls to the default case and only checks row 0 and closes the drawer.
        if (savedInstanceState == null) {
            if (dataList.get(0).getTitle() != null){
                SelectItem(1);
            }
            else {
                SelectItem(0);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles the home icon tap first; other items fall through to the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_websearch:

                boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerListR);
                if (drawerOpen) {
                    mDrawerLayout.closeDrawer(mDrawerListR);
                } else {
                    mDrawerLayout.openDrawer(mDrawerListR);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //The click listener for ListView in the navigation drawer
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only titled rows are passed on to SelectItem; header rows do nothing here.
            if(dataList.get(position).getTitle() != null){
                // The list position equals the dataList index because the adapter was built on
                // this same list.
                SelectItem(position);
            }

        }
    }

    /**
     * Mapping: 1 unedited history, 2 edited history, 3 timer, 5 user settings; 0, 4, 6 and 7
     * launch nothing and only update the checked row and close the drawer.
     */
    public void SelectItem(int position) {
        switch (position){
            case 1:
                ShowHistoryActivity();
                break;
            case 2:
                ShowEditedHistoryActivity();
                break;
            case 3:
                ShowTimerActivity();
                break;
            case 5:
                ShowUserSettingsActivity();
                break;
            default:
                break;
        }
        //update selected item, then close the drawer
        mDrawerListR.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerListR);
    }

    private void ShowUserSettingsActivity() {
        // Finishing first takes this activity off the back stack, so Back from the new screen does
        // not return here.
        finish();
        Bundle mBundle = new Bundle();
        AppPreferences.startActivity(this, UserSettingsActivity.class, mBundle);
    }

    private void ShowHistoryActivity() {
        finish();
        Bundle mBundle = new Bundle();
        // The "edited" flag is the only difference between this launch and
        // ShowEditedHistoryActivity.
        mBundle.putBoolean("edited",false);
        AppPreferences.startActivity(this, HistoryActivity.class, mBundle);
    }

    private void ShowTimerActivity() {
        finish();
        Bundle mBundle = new Bundle();
        AppPreferences.startActivity(this, TimerActivity.class, mBundle);
    }

    private void ShowEditedHistoryActivity() {
        finish();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("edited",true);
        AppPreferences.startActivity(this, HistoryActivity.class, mBundle);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the new configuration lets the toggle refresh its drawer indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

}
