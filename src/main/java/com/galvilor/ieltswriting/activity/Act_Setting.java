/*
 * Shows the settings screen: the installed version name, three tappable rows and a banner ad. The
 * rating row opens this package's store listing. The feedback row builds a plain-text email to
 * Const.contactMail with the shown version in its subject. The more-apps row opens
 * Const.more_apps_link. The back arrow and the system back key both end in backToHome. The version
 * label is filled in onCreate before any tap, so the feedback handler can read the version back
 * from it.
 */
package com.galvilor.ieltswriting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galvilor.ieltswriting.R;
import com.galvilor.ieltswriting.base.BaseActivity;
import com.galvilor.ieltswriting.utilities.Const;

import java.util.List;

public class Act_Setting extends BaseActivity {


    private ImageView img_clickBack;
    private TextView lb_screenTitle,lb_versionCode;
    private RelativeLayout rl_clickSendLove,rl_clickSendFeedback,rl_clickMoreApps;
    private String TAG = Act_Setting.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        img_clickBack     = findViewById(R.id.img_clickBack);
        lb_screenTitle    = findViewById(R.id.lb_screenTitle);
        rl_clickSendLove   = findViewById(R.id.rl_clickSendLove);
        rl_clickSendFeedback= findViewById(R.id.rl_clickSendFeedback);
        rl_clickMoreApps  = findViewById(R.id.rl_clickMoreApps);
        lb_versionCode    = findViewById(R.id.lb_versionCode);

        lb_screenTitle.setText(getString(R.string.Setting));
        img_clickBack.setVisibility(View.VISIBLE);
        img_clickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });

        try{
            // The label shows the installed versionName with a leading "v"; for example,
            // versionName "2.0" becomes "v2.0", and that text is later copied into the feedback
            // subject.
            lb_versionCode.setText("v"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            Log.e(TAG,"lb_versionCode:-"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        rl_clickSendLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme is handled by an installed store app; when no activity
                    // accepts it, ActivityNotFoundException sends the same package id to the
                    // store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        rl_clickSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a label of "v2.0" the subject ends in " [v2.0] ", so the version that was
                // on screen travels with the message.
                String subject = getString(R.string.Feedbackfrom)+" "+getString(R.string.app_name)+" ["+lb_versionCode.getText().toString()+"] ";
                Intent gmail = new Intent(android.content.Intent.ACTION_SEND);
                gmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{Const.contactMail});
                gmail.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
                gmail.setType("text/plain");
                gmail.putExtra(Intent.EXTRA_TEXT,getString(R.string.emailDescription));
                ResolveInfo rInfo = null;
                // Lists every activity that accepts this text/plain SEND intent; the loop has no
                // break, so when several entries match, the last one in the list wins.
                final List<ResolveInfo> rInfos = getPackageManager().queryIntentActivities(gmail, 0);
                for(ResolveInfo ri : rInfos) {
                    // An entry matches when its package name ends with ".gm" or its activity class
                    // name contains "gmail" in any letter case.
                    if (ri.activityInfo.packageName.endsWith(".gm") || ri.activityInfo.name.toLowerCase().contains("gmail")) {
                        rInfo = ri;
                    }
                }
                // With no match the intent stays implicit and the system picks the handler.
                if (rInfo != null) {
                    gmail.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
                }
                startActivity(gmail);
            }
        });
        rl_clickMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If nothing can open the link, the exception is caught and the tap has no
                    // visible effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.more_apps_link)));
                } catch (android.content.ActivityNotFoundException anfe) {

                }
            }
        });

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_id));

        //Load Admob Ads
        AdView adViewSetting = findViewById(R.id.adViewSetting);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The request carries no extra targeting, and the listener is attached after loadAd; every
        // callback is empty, so load results change nothing on screen.
        adViewSetting.loadAd(adRequest);
        adViewSetting.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then backToHome applies the same right-slide exit used
        // by the back arrow.
        super.onBackPressed();
        backToHome();
    }

    /**
     * Shared exit path for the arrow and the back key: sets the outgoing animation pair, then
     * finishes the activity.
     */
    private void backToHome(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right );
        finish();

    }
}
