/*
 * Shows the about layout with its toolbar as the action bar, titled About; the up arrow acts as
 * the back key.
 */
package com.ralvador.desideepika;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * About screen, opened from the drawer.
 */
public class About extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar, which is what gives getSupportActionBar a bar to
        // return here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("About");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reports android.R.id.home; going back finishes this screen, which
            // DashboardTest checks with isFinishing.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
