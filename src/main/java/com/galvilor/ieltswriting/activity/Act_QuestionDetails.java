/*
 * Shows one question with its sample answer from the list that the list screen puts on the
 * application object, and pages through that list with wraparound. init reads the starting index
 * from the intent, draws that question, wires the buttons and prepares banner, interstitial and
 * rewarded ads. Next and previous move selectedIndex first and then run the ad gate. The gate
 * redraws the question through rewardAction, either at once or after the interstitial or rewarded
 * ad closes. The sample answer starts collapsed on every redraw and is opened or closed by a pair
 * of toggle buttons.
 */
package com.galvilor.ieltswriting.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galvilor.ieltswriting.api.entity.QuestionRecordModel;
import com.galvilor.ieltswriting.application.IELTSWritingApplication;
import com.galvilor.ieltswriting.base.BaseActivity;
import com.galvilor.ieltswriting.utilities.Const;

import java.util.List;

public class Act_QuestionDetails extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_main_answerView, ll_question_view;
    private TextView lb_screenTitle, lb_question_count, lb_answer_count, txt_question, txt_answer;
    private ImageView img_clickBack, img_click_next, img_click_previous ,img_question , img_answer;
    private String TAG = "Act_QuestionDetails";
    /**
     * Set once in init from the shared list's size and used as the wraparound bound for paging;
     * with 5 questions the valid indexes are 0 to 4.
     */
    private int arrDataCount;
    /**
     * The list the list screen stored on the application object, fetched in init and indexed by
     * selectedIndex on each redraw.
     */
    private List<QuestionRecordModel> modelQuestionList;
    private String question_id = "";
    private RelativeLayout rl_viewSampleAnswer, rl_hideSampleAnswer;
    private int selectedIndexTemp = 0;
    /**
     * Position of the shown question in modelQuestionList; starts from the selectedIndex extra (0
     * when absent) and then changes only through the next and previous buttons.
     */
    private int selectedIndex;
    private String sub_cat_name = "";
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Log.e(TAG, "===============================");
        init();
    }

    private void init() {
        img_clickBack = findViewById(R.id.img_clickBack);
        lb_screenTitle = findViewById(R.id.lb_screenTitle);
        lb_question_count = findViewById(R.id.lb_question_count);
        txt_question = findViewById(R.id.txt_question);
        ll_main_answerView = findViewById(R.id.ll_main_answerView);
        lb_answer_count = findViewById(R.id.lb_answer_count);
        txt_answer = findViewById(R.id.txt_answer);
        img_click_previous = findViewById(R.id.img_click_previous);
        img_click_next = findViewById(R.id.img_click_next);
        rl_viewSampleAnswer = findViewById(R.id.rl_viewSampleAnswer);
        rl_hideSampleAnswer = findViewById(R.id.rl_hideSampleAnswer);
        ll_question_view = findViewById(R.id.ll_question_view);
        img_question = findViewById(R.id.img_question);
        img_answer = findViewById(R.id.img_answer);

        // Extras are read only when present; without them selectedIndex stays 0 and the id and
        // title keep their empty defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            question_id = extras.getString("SubCatId");
            sub_cat_name = extras.getString("CatName");
            selectedIndex = extras.getInt("selectedIndex",0);
        }

        // Runs after selectedIndex is read, because loadQuestionAnswerDb draws the item at that
        // index straight away.
        modelQuestionList = IELTSWritingApplication.getInstance().getModelQuestionList();
        arrDataCount = modelQuestionList.size();
        loadQuestionAnswerDb();

        lb_screenTitle.setText("" + sub_cat_name);
        img_clickBack.setVisibility(View.VISIBLE);
        img_clickBack.setOnClickListener(this);
        rl_viewSampleAnswer.setOnClickListener(this);
        rl_hideSampleAnswer.setOnClickListener(this);
        img_click_next.setOnClickListener(this);
        img_click_previous.setOnClickListener(this);

        // The ad objects are created here so that displayAdsIfRequired can query mInterstitialAd
        // and rewardedAd on the first page change.
        loadBannerAds();
        loadInterestialAds();
        loadRewardedAds();
    }

    @Override
    public void onClick(View v) {
        // The two sample-answer buttons swap visibility so that only one of them shows, and
        // opening reveals ll_question_view.
        switch (v.getId()) {
            case R.id.img_clickBack:
                onBackPressed();
                break;
            case R.id.rl_viewSampleAnswer:
                ll_question_view.setVisibility(View.VISIBLE);
                rl_viewSampleAnswer.setVisibility(View.GONE);
                rl_hideSampleAnswer.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_hideSampleAnswer:
                ll_question_view.setVisibility(View.GONE);
                rl_viewSampleAnswer.setVisibility(View.VISIBLE);
                rl_hideSampleAnswer.setVisibility(View.GONE);
                break;
            case R.id.img_click_next:
                // Next wraps from the last index to the first; with 5 questions, index 4 goes to
                // 0.
                if (selectedIndex == arrDataCount - 1) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
                // The index moves before the ad gate runs, but the screen is redrawn only when the
                // gate reaches rewardAction, at once or after an ad closes.
                Const.updateShouldShowAd(Act_QuestionDetails.this);
                displayAdsIfRequired();
                break;
            case R.id.img_click_previous:
                // Previous wraps from the first index to the last; with 5 questions, index 0 goes
                // to 4.
                if (selectedIndex == 0) {
                    selectedIndex = arrDataCount - 1;
                } else {
                    selectedIndex--;
                }
                Const.updateShouldShowAd(Act_QuestionDetails.this);
                displayAdsIfRequired();
                break;
        }
    }

    /**
     * Decides whether a page change shows an ad first. The interstitial is preferred and the
     * rewarded ad is the fallback; when the gate is off or neither ad is loaded, rewardAction runs
     * at once and the new question is drawn without an ad.
     */
    private void displayAdsIfRequired() {
        if (Const.shouldShowAd && !Const.isAdUnlocked()) {
            if (mInterstitialAd.isLoaded()) {
                // The flag is cleared before showing; the redraw for this page change then comes
                // from onAdClosed in the listener set by loadInterestialAds.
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
                            // A new RewardedAd is built and loaded before the redraw, so a later
                            // gated page change has an ad to try.
                            loadRewardedAds();
                            rewardAction();
                        }

                        // The reward is not checked; the question is drawn on close whether or not
                        // it was earned.
                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // A rewarded ad that cannot be shown takes the same path as one that
                            // closed: a reload, then the redraw.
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
        // The banner's listener has no behavior, so a failed banner load does not affect the rest
        // of the screen.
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
     * Creates the interstitial and starts its first load; the listener's onAdClosed is where a
     * shown interstitial resumes the page change.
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
                // A new request follows each close so that isLoaded can be true again on a later
                // page change; rewardAction then draws the question that selectedIndex now points
                // to.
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
        // Replaces rewardedAd with a new instance and starts loading it; isLoaded stays false
        // until the load completes, so an earlier page change uses the no-ad branch if the
        // interstitial is also not ready.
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
     * Continuation after the ad gate; on this screen it only redraws the current question.
     */
    private void rewardAction() {
        loadQuestionAnswerDb();
    }

    private void loadQuestionAnswerDb() {
        // The sample answer is collapsed on every redraw, so a new question opens with its answer
        // hidden.
        ll_question_view.setVisibility(View.GONE);
        if (modelQuestionList != null) {
            Log.e(TAG, "selectedIndex:-" + selectedIndex + "<==>arrDataCount :-" + arrDataCount);
            // The picture cycles through 21 resources by index: index 3 uses bg_3 and index 23
            // uses bg_2. The question and answer views get the same picture, and the list screen
            // picks it by the same rule for the same position.
            img_question.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mipmap/bg_" + selectedIndex % 21,
                    null, getPackageName())));

            img_answer.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("mipmap/bg_" + selectedIndex % 21,
                    null, getPackageName())));

            // The count is 1-based, so index 0 reads as question 1.
            lb_question_count.setText(getString(R.string.lb_question_title) + ": " + (selectedIndex + 1));
            txt_question.setText(IELTSWritingApplication.getInstance().getStyledTextFromHtml(modelQuestionList.get(selectedIndex).getQuestion()));
            txt_answer.setText(IELTSWritingApplication.getInstance().getStyledTextFromHtml(modelQuestionList.get(selectedIndex).getAnswer()));

            // Tested on the styled text, so an answer whose HTML renders to nothing counts as
            // empty and hides the answer block and both buttons.
            if (txt_answer.getText().toString().equalsIgnoreCase("")) {
                ll_main_answerView.setVisibility(View.GONE);
                rl_viewSampleAnswer.setVisibility(View.GONE);
                rl_hideSampleAnswer.setVisibility(View.GONE);
            } else {
                ll_main_answerView.setVisibility(View.VISIBLE);
                rl_viewSampleAnswer.setVisibility(View.VISIBLE);
                rl_hideSampleAnswer.setVisibility(View.GONE);
            }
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
