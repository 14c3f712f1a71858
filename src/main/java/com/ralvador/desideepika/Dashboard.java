/*
 * Hosts the app's home screen: a grid of images from ImageAdapter, a banner ad, a header image
 * loaded by Picasso, and a side drawer whose rows all share one click listener. Creation wires the
 * toolbar and drawer toggle, and onPostCreate then syncs the toggle's icon to the drawer state.
 * Each resume reloads the banner ad and re-registers a repeating broadcast to MyAlarmReceiver,
 * while destroy releases the ad. Leaving takes two back presses within five seconds.
 */
package com.ralvador.desideepika;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvador.adapter.ImageAdapter;
import com.ralvador.receiver.MyAlarmReceiver;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout dLayout;

    private RelativeLayout rlGallery, rlFavorites, rlDownloads, rlSharethisapp, rlSettings, rlAbout;

    LoadAd ad;
    /**
     * Time of the last back press that showed the exit toast, in epoch millis; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        initToolBar();
        // LoadAd looks up the banner view when it is constructed, so this must come after
        // setContentView; any earlier, the lookup finds nothing and the ad is never loaded.
        ad = new LoadAd(Dashboard.this);
        final GridView gridview = (GridView) findViewById(R.id.gridView);
        gridview.setAdapter(new ImageAdapter(this));
        ImageView ivdrawer = (ImageView) findViewById(R.id.rlProfilePic);
        // The collage is scaled to fit inside 700 by 150 pixels, keeping its aspect ratio, with
        // the placeholder shown while loading and on failure.
        Picasso.with(this).load(R.drawable.collage).resize(700, 150).centerInside().error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(ivdrawer);

        rlGallery = (RelativeLayout) findViewById(R.id.rlGallery);
        rlFavorites = (RelativeLayout) findViewById(R.id.rlFavorites);
        rlDownloads = (RelativeLayout) findViewById(R.id.rlDownloads);
        rlSharethisapp = (RelativeLayout) findViewById(R.id.rlSharethisapp);
        rlSettings = (RelativeLayout) findViewById(R.id.rlSettings);
        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);


        rlGallery.setOnClickListener(this);
        rlFavorites.setOnClickListener(this);
        rlDownloads.setOnClickListener(this);
        rlSharethisapp.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
    }

    private void initToolBar() {
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home icon; registering it as the drawer
        // listener below lets it animate that icon as the drawer slides.
        mDrawerToggle = new ActionBarDrawerToggle(this, dLayout, R.string.drawer_open_content_desc, R.string.drawer_close_content_desc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dLayout.setDrawerListener(mDrawerToggle);
        setTitle("Desi Wallpaper");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ad.init();
        // Runs on every resume; the PendingIntent uses the same request code and receiver each
        // time, so each call updates the one alarm rather than adding another.
        setAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.destroy();
    }

    public void setAlarm(){

        Intent notificationIntent = new Intent(this, MyAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 200, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Only the hour and minute are changed, so the seconds and millis stay at now. After 20:00
        // the start moves to the next day, as a past start would be delivered right away.
        Calendar updateTime = Calendar.getInstance();

        //at eight in the evening
        updateTime.set(Calendar.HOUR_OF_DAY, 20);

        //zero minutes
        updateTime.set(Calendar.MINUTE, 0);
        if (updateTime.before(Calendar.getInstance())) {
            updateTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        //request that the system launch the notification every twelve hours
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and stores 10000; a second press at 13000
        // (3000 ms later) exits, while one at 16000 (6000 ms later) shows the toast again and
        // restarts the window.
        if (currentTime - lastPress > 5000) {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer; any other item
        // falls through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Gallery, Favorites and Downloads only close the drawer, with Gallery also showing a
            // toast; sharing, Settings and About leave the drawer as it is.
            case R.id.rlGallery:
                dLayout.closeDrawers();
                Support.showAToast(Dashboard.this, "Under Construction");
                break;
            case R.id.rlFavorites:
            case R.id.rlDownloads:
                dLayout.closeDrawers();
                break;
            case R.id.rlSharethisapp:
                Constants.startSharing(this, "I'm using an awesome app to see hot pics , Download it now ...\n"+Constants.APP_URL);
                break;
            case R.id.rlSettings:
                startActivity(new Intent(Dashboard.this,Settings.class));
                break;
            case R.id.rlAbout:
                startActivity(new Intent(Dashboard.this,About.class));
                break;
        }
    }
}
