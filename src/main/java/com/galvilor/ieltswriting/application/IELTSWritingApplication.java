/*
 * Process-wide Application that other code reaches through the static getInstance; it holds the
 * DatabaseHelper, two question lists and a lazily loaded Roboto Light typeface. onCreate stores
 * the instance and context, creates the database helper and starts Mobile Ads initialization. The
 * rest are UI helpers for the keyboard, a modal progress dialog, newline-to-HTML conversion and
 * the ANDROID_ID lookup.
 */
package com.galvilor.ieltswriting.application;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galvilor.ieltswriting.R;
import com.galvilor.ieltswriting.api.entity.QuestionRecordModel;
import com.galvilor.ieltswriting.database.DatabaseHelper;

import java.util.List;

public class IELTSWritingApplication extends Application {


    private static IELTSWritingApplication application;
    private static Context mContext;
    public DatabaseHelper databaseHelper;
    public Typeface robotoLight;

    List<QuestionRecordModel> modelQuestionList;


    List<QuestionRecordModel> questionArrayList;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helper is created; getInstance returns null until this line runs.
        application = this;
        mContext = getApplicationContext();
        databaseHelper = new DatabaseHelper(this);

        // The completion callback is empty, so nothing waits for ads to finish initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

    }

    public static synchronized IELTSWritingApplication getInstance() {
        return application;
    }

    //get database helper object
    public DatabaseHelper getDataBaseHelper() {
        return databaseHelper;
    }

    //set database helper object
    public void setDataBaseHelper(DatabaseHelper db) {
        this.databaseHelper = db;
    }

    //get question list array
    public List<QuestionRecordModel> getModelQuestionList() {
        return modelQuestionList;
    }

    //set question list array
    public void setModelQuestionList(List<QuestionRecordModel> question_list) {
        this.modelQuestionList = question_list;
    }

    public List<QuestionRecordModel> getQuestionArrayList() {
        return questionArrayList;
    }

    public void setQuestionArrayList(List<QuestionRecordModel> question_list) {
        this.questionArrayList = question_list;
    }

    //SET TYPEFACE STYLE TO GIVEN TEXTVIEW
    public void setTypeRobotoLight(TextView textview) {
        if (textview != null) {
            textview.setTypeface(getRobotoLight());
        }
    }

    //GET ROBOTO LIGHT TYPEFACE, LOADED ONCE FROM ASSETS
    private Typeface getRobotoLight() {
        // Created from assets on first use and reused afterwards.
        if (robotoLight == null) {
            robotoLight = Typeface.createFromAsset(getAssets(), "Roboto/Roboto-Light.ttf");
        }
        return robotoLight;
    }

    //HIDE KEYBOARD FOR GIVEN VIEW
    public void setHideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // v must be non-null because its window token is read directly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //SHOW KEYBOARD
    public void setShowSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is shown
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    public void ShowProgressDialog(ProgressDialog dialog, Context context) {
        // Back-press cannot cancel the dialog, so HideProgressDialog must be called to dismiss it.
        dialog.setMessage(getString(R.string.Please_wait));
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    public void HideProgressDialog(ProgressDialog dialog, Context context) {
        dialog.dismiss();
    }


    public static String replaceNewlinesWithBreaks(String html) {


        // Null becomes an empty string, and each \n or \r\n becomes <br>; for example "a\r\nb"
        // gives "a<br>b". A lone \r is left as it is.
        return html != null ? html.replaceAll("(?:\n|\r\n)", "<br>") : "";
    }

    public static CharSequence getStyledTextFromHtml(String string) {
        // Newlines are converted first because Html.fromHtml treats them as plain whitespace, so
        // line breaks would otherwise be lost.
        return Html.fromHtml(replaceNewlinesWithBreaks(string));
    }


    public String getdeviceId(Activity context) {

        // Reads the per-device ANDROID_ID through the activity's content resolver.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
