/*
 * Lists the questions of one sub-category and opens a detail screen for the tapped one, after a
 * possible ad. init records the sub-category id and name in Const's static fields and makes sure
 * the local database exists. It then loads the questions from that database or from the server,
 * depending on the awfd preference, and each loaded list is shown through a new QuestionAdapter. A
 * row tap stores its position in selectedIndexTemp and runs the ad gate. The gate hands off to
 * rewardAction, at once or from an ad callback, which puts the list on the application object and
 * starts Act_QuestionDetails at that position.
 */
package com.galvilor.ieltswriting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galvilor.ieltswriting.R;
import com.galvilor.ieltswriting.api.ApiClient;
import com.galvilor.ieltswriting.api.entity.Question;
import com.galvilor.ieltswriting.api.entity.QuestionRecordModel;
import com.galvilor.ieltswriting.application.IELTSWritingApplication;
import com.galvilor.ieltswriting.base.BaseActivity;
import com.galvilor.ieltswriting.database.DatabaseHelper;
import com.galvilor.ieltswriting.utilities.Const;
import com.galvilor.ieltswriting.utilities.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Act_QuestionList extends BaseActivity {

    private RecyclerView recyclerView_list;
    private String TAG = "Act_QuestionList";
    private ImageView img_clickBack;
    private DatabaseHelper databaseHelper;
    private TextView lb_screenTitle;
    /**
     * Filled from the local database or from the server and stays null until one of them returns
     * data; rewardAction hands it to the detail screen.
     */
    private List<QuestionRecordModel> modelQuestionList;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the last tapped row. The row click listener writes it, and rewardAction reads it
     * later, possibly only after an ad closes.
     */
    private int selectedIndexTemp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        init();
    }

    private void init() {
        Log.e(TAG, "===============================");
        recyclerView_list = findViewById(R.id.recyclerView_list);
        img_clickBack = findViewById(R.id.img_clickBack);
        lb_screenTitle = findViewById(R.id.lb_screenTitle);

        // The sub-category id and name go into Const's static fields rather than fields of this
        // screen, and rewardAction reads the name back from there.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Const.sub_cat_id = extras.getString("SubCatId");
            Const.sub_cat_name = extras.getString("CatName");
        }
        lb_screenTitle.setText("" + Const.sub_cat_name);

        img_clickBack.setVisibility(View.VISIBLE);
        img_clickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Makes sure the local database exists before any read. When checkDataBase returns false,
        // createDataBase(0, "") builds it and the helper is closed; an IOException is only printed
        // and setup continues.
        databaseHelper = new DatabaseHelper(this);
        try {
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        recyclerView_list.setLayoutManager(new LinearLayoutManager(this));
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The awfd preference picks the source. A value equal to "1", ignoring case, reads the
        // sub-category's questions from the local database; any other value, including the default
        // returned when the key is missing, fetches them from the server.
        if (prefs.getString("awfd", "") != null) {
            Log.e(TAG, "get awfd.........." + prefs.getString("awfd", ""));
            if (prefs.getString("awfd", "").equalsIgnoreCase("1")) {
                modelQuestionList = databaseHelper.getQuestionFromDB(Const.sub_cat_id);
                setQuestionList();
            } else {
                apiQuestion(Const.sub_cat_id);
            }
        }

        // The ad objects are prepared here so that the first row tap can query them in
        // displayAdsIfRequired.
        loadBannerAds();
        loadInterestialAds();
        loadRewardedAds();

    }

    /**
     * Same gate as on the detail screen, but here its continuation opens the detail screen for
     * selectedIndexTemp. The interstitial is tried first, then the rewarded ad; when the gate is
     * off or neither ad is loaded, the screen opens at once.
     */
    private void displayAdsIfRequired() {
        if (Const.shouldShowAd && !Const.isAdUnlocked()) {
            if (mInterstitialAd.isLoaded()) {
                // The flag is cleared before showing; the detail screen then opens from onAdClosed
                // in the listener set by loadInterestialAds.
                Const.shouldShowAd = false;
                mInterstitialAd.show();
            } else {
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {

                        }

                        @Override
                        public void onRewardedAdClosed() {
                            Log.e(TAG, "onRewardedAdClosed...");
                            // A fresh rewarded ad is loaded before opening the detail screen, so
                            // the next tap after returning has one to try.
                            loadRewardedAds();
                            rewardAction();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // A rewarded ad that cannot be shown still opens the detail screen,
                            // after reloading.
                            loadRewardedAds();
                            rewardAction();
                        }
                    };

                    Const.shouldShowAd = false;
                    rewardedAd.show(this, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    rewardAction();
                }
            }
        } else {
            rewardAction();
        }
    }

    /*-------------------------------------------AdMob Ads------------------*/
    private void loadBannerAds() {
        // Initialization is started but not awaited, because its completion callback is empty and
        // the banner request follows at once.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Const.testID)
                .build();
        mAdView.loadAd(adRequest);
        // The banner's listener has no behavior, so a failed banner load does not affect the list.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

    }

    /**
     * Creates the interstitial and starts its first load; onAdClosed below is where a shown
     * interstitial resumes opening the tapped question.
     */
    private void loadInterestialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Const.getInterestialAdId());
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Const.testID)
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("TAG", "onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d("TAG", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.d("TAG", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("TAG", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d("TAG", "onAdClosed.");
                // A new request follows each close so that isLoaded can be true again for a later
                // tap; rewardAction then opens the row stored in selectedIndexTemp.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(Const.testID)
                        .build();
                mInterstitialAd.loadAd(adRequest);
                rewardAction();
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    private void loadRewardedAds() {
        // Replaces rewardedAd with a new instance and starts loading it; until the load completes,
        // isLoaded is false and a tap uses the no-ad branch if the interstitial is also not ready.
        rewardedAd = new RewardedAd(this, Const.getRewardedAdId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Const.testID)
                .build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Opens the detail screen for the row at selectedIndexTemp. It is reached only from a row tap,
     * and rows exist only after a list has been set, so modelQuestionList is filled by then.
     */
    private void rewardAction() {
        QuestionRecordModel questionRecordModel = modelQuestionList.get(selectedIndexTemp);
        Log.e(TAG, "pass getId()=================>" + questionRecordModel.getId());
        Log.e(TAG, "pass sub_cat_name============>" + Const.sub_cat_name);
        Log.e(TAG, "pass position================>" + selectedIndexTemp);

        // Set Model List
        IELTSWritingApplication.getInstance().setModelQuestionList(modelQuestionList);

        Intent intent = new Intent(Act_QuestionList.this, Act_QuestionDetails.class);
        // This extra carries the question's id, even though the key says SubCatId. The detail
        // screen stores it as question_id.
        intent.putExtra("SubCatId", "" + questionRecordModel.getId());
        intent.putExtra("CatName", "" + Const.sub_cat_name);
        // The detail screen starts at this index; tapping the third row passes 2, which it shows
        // as question 3.
        intent.putExtra("selectedIndex", selectedIndexTemp);
        intent.putExtra("TotleListCount", modelQuestionList.size());
        startActivity(intent);
        // The detail screen slides in from the left, while the back path on both screens uses the
        // right-hand animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /*-------------------------------------SET Question List -----------------*/
    protected class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount works before data arrives. setQuestions replaces the
         * reference rather than copying, and a null list yields zero rows.
         */
        private List<QuestionRecordModel> modelQuestionList = new ArrayList<>();

        public void setQuestions(List<QuestionRecordModel> modelQuestionList) {
            this.modelQuestionList = modelQuestionList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return modelQuestionList == null ? 0 : modelQuestionList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_list, null);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each row is built from the model at its list position, and the holder is cast to the
            // only view holder type this adapter creates.
            final QuestionRecordModel questionRecordModel = modelQuestionList.get(position);
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

            // Rows alternate backgrounds: odd positions (1, 3, and so on) get bg_view_items_shap
            // and even ones get bg_view_items_shap_second.
            if (position % 2 == 1) {
                questionViewHolder.rl_clickSubItems.setBackground(ContextCompat.getDrawable(Act_QuestionList.this, R.drawable.bg_view_items_shap));
            } else {
                questionViewHolder.rl_clickSubItems.setBackground(ContextCompat.getDrawable(Act_QuestionList.this, R.drawable.bg_view_items_shap_second));
            }

            questionViewHolder.txt_subCatName.setText(questionRecordModel.getQuestion());
            // The count is 1-based, so position 0 reads as question 1.
            questionViewHolder.lb_question_count.setText(getString(R.string.lb_question_title) + ": " + (position + 1));

            // Same picture rule as the detail screen, bg_ plus the position modulo 21, so position
            // 21 reuses bg_0 and the detail screen shows the same picture for that question.
            questionViewHolder.img_question.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mipmap/bg_"
                    + position % 21, null, getPackageName())));

            questionViewHolder.rl_clickSubItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position at bind time. It is stored in the field
                    // first because rewardAction may run later from an ad callback and reads only
                    // the field.
                    selectedIndexTemp = position;
                    Const.updateShouldShowAd(Act_QuestionList.this);
                    displayAdsIfRequired();
                }
            });
        }

        private class QuestionViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_clickSubItems;
            private TextView txt_subCatName;
            private TextView lb_question_count;
            private ImageView img_question;

            public QuestionViewHolder(View view) {
                super(view);
                rl_clickSubItems = itemView.findViewById(R.id.rl_clickSubItems);
                txt_subCatName = itemView.findViewById(R.id.txt_subCatName);
                lb_question_count = itemView.findViewById(R.id.lb_question_count);
                img_question = itemView.findViewById(R.id.img_question);
            }
        }
    }

    private void setQuestionList() {
        // Each call sets a fresh adapter on the RecyclerView instead of updating the old one.
        QuestionAdapter adapter = new QuestionAdapter();
        adapter.setQuestions(modelQuestionList);
        recyclerView_list.setAdapter(adapter);
    }
    /*----------------------API GetQuestion list from server--------------------*/

    private void apiQuestion(String sub_cat_id) {
        // Without a connection only a toast is shown and no adapter is set, so the list stays
        // blank.
        if (NetworkUtils.hasInternetConnection(this)) {
            Log.e(TAG, "call apiQuestion..........");
            final ProgressDialog progressDialog = new ProgressDialog(this);
            IELTSWritingApplication.getInstance().ShowProgressDialog(progressDialog, this);
            // Retrofit runs the request in the background and on Android delivers these callbacks
            // on the main thread, so they can update views directly.
            ApiClient.getApiService().getQuestion(sub_cat_id).enqueue(new retrofit2.Callback<Question>() {
                @Override
                public void onResponse(Call<Question> call, Response<Question> response) {
                    // The dialog is hidden first, so it closes whatever the response holds.
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_QuestionList.this);
                    // An error status carries no body, and the list stays as it was.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e(TAG, "getSuccess:-" + response.body().getData().getSuccess());
                    // Only a success value equal to "1", ignoring case, replaces the list; any
                    // other value leaves the screen as it was.
                    if (response.body().getData().getSuccess().equalsIgnoreCase("1")) {
                        modelQuestionList = response.body().getData().getRecords();
                        QuestionAdapter adapter = new QuestionAdapter();
                        adapter.setQuestions(modelQuestionList);
                        recyclerView_list.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<Question> call, Throwable t) {
                    // Any failure of the call, not only a lost connection, shows the same
                    // connection message.
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_QuestionList.this);
                    Toast.makeText(Act_QuestionList.this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
        }
    }

    /*----------------------Manu Back Press Method --------------------*/

    @Override
    public void onBackPressed() {
        // The exit animation is set after super.onBackPressed and before finish, so this screen
        // slides out to the right.
        super.onBackPressed();
        backToHome();
    }

    /*----------------------Back To Home Method--------------------*/
    private void backToHome() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }
}
