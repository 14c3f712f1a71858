/*
 * Settings screen with two rows that each start an email carrying the app's version name, device
 * brand and device name in an HTML-formatted body. Both branches query the activities that accept
 * the send intent, target the first whose class name contains "gmail" if there is one, and show a
 * toast when no activity can take it. The toolbar's home icon acts as back.
 */
package com.ralvador.desideepika;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class Settings extends ActionBarActivity implements View.OnClickListener{

    private RelativeLayout reportAProblem, feedback;
    /**
     * Filled in init from the package info; if the lookup fails it stays null, and the body then
     * shows "null" for the version.
     */
    String versionName;
    /**
     * Read once when the activity object is created; both values are constant for the device.
     */
    String buildBrand = Build.BRAND;
    String buildDevice =Build.DEVICE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        initToolBar();
        init();
    }

    private void init(){
        reportAProblem = (RelativeLayout) findViewById(R.id.rlReportAProblem);
        feedback = (RelativeLayout) findViewById(R.id.rlFeedback);
        reportAProblem.setOnClickListener(this);
        feedback.setOnClickListener(this);

        PackageManager pm = this.getPackageManager();
        try {
            // getPackageInfo with flags 0 returns the basic package info, which holds versionName.
            versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up is handled as a back press, so it leaves this screen the same way back does.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlReportAProblem:
                Intent mSend = new Intent(Intent.ACTION_SEND);
                // The "message/rfc822" type limits matches to activities that declare they accept
                // that MIME type.
                mSend.setType("message/rfc822");
                mSend.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@apps.example"});
                mSend.putExtra(Intent.EXTRA_SUBJECT, "Report a problem for Android.");
                // Html.fromHtml turns the bold labels and br tags into styled text with line
                // breaks, so the body carries formatting rather than raw tags.
                mSend.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<b>Version Name :</b> "+ versionName + "<br><b>Device Brand :</b> " + buildBrand + "<br><b>Device Name :</b> " + buildDevice + "<br><br>"));
                PackageManager pm = getPackageManager();
                // Flags 0 lists every activity able to handle the intent; this list is what the
                // name check below scans.
                List<ResolveInfo> matches = pm.queryIntentActivities(mSend, 0);
                // prefer the Gmail app when it is installed
                for (ResolveInfo info : matches) {
                    // The first activity whose class name contains "gmail" wins. If none matches,
                    // the intent stays implicit and the system chooses. If nothing can handle it,
                    // a toast says so.
                    if (info.activityInfo.name.contains("gmail")){
                        ActivityInfo ai = info.activityInfo;
                        // Naming the component makes the intent explicit, so startActivity opens
                        // that activity directly without the chooser.
                        ComponentName componentName = new ComponentName(
                                ai.applicationInfo.packageName, ai.name);
                        mSend.addCategory(Intent.CATEGORY_LAUNCHER);
                        // setFlags replaces any flags already on the intent with these two: new
                        // task, and reset task if needed.
                        mSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mSend.setComponent(componentName);
                        break;
                    }
                }
                try {
                    startActivity(mSend);
                } catch (ActivityNotFoundException e) {
                    Support.showAToast(this, "No mail app");
                }
                break;
            case R.id.rlFeedback:
                // Builds the same recipient, subject and body as the report branch, then follows
                // the same matching and fallback.
                Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
                feedbackIntent.setType("message/rfc822");
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@apps.example"});
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a problem for Android.");
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<b>Version Name :</b> "+ versionName + "<br><b>Device Brand :</b> " + buildBrand + "<br><b>Device Name :</b> " + buildDevice + "<br><br>"));
                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> matchList = packageManager.queryIntentActivities(feedbackIntent, 0);
                // prefer the Gmail app when it is installed
                for (ResolveInfo info : matchList) {
                    if (info.activityInfo.name.contains("gmail")){
                        ActivityInfo ai = info.activityInfo;
                        ComponentName componentName = new ComponentName(
                                ai.applicationInfo.packageName, ai.name);
                        feedbackIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        feedbackIntent.setComponent(componentName);
                        break;
                    }
                }
                try {
                    startActivity(feedbackIntent);
                } catch (ActivityNotFoundException e) {
                    Support.showAToast(this, "No mail app");
                }
                break;
        }
    }
}
