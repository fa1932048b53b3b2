/*
 * Lists the subcategories of a category passed in through the "CatId" and "CatName" extras, which
 * are stored in Const's static fields. The list comes from the local database when the "awfd"
 * preference equals "1"; otherwise it comes from a Retrofit call. A row tap records the row's
 * position in selectedIndexTemp, refreshes Const's ad flag and calls displayAdsIfRequired. That
 * method shows an interstitial or a rewarded ad, or neither. rewardAction then opens
 * Act_QuestionList for the recorded row, either straight away or from the closing ad's callback.
 * modelSubCategoryList, selectedIndexTemp and Const.shouldShowAd are the state these steps share.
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

import androidx.annotation.NonNull;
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
import com.galvilor.ieltswriting.api.entity.SubCategoryRecordModel;
import com.galvilor.ieltswriting.api.entity.Subcategory;
import com.galvilor.ieltswriting.application.IELTSWritingApplication;
import com.galvilor.ieltswriting.base.BaseActivity;
import com.galvilor.ieltswriting.database.DatabaseHelper;
import com.galvilor.ieltswriting.utilities.Const;
import com.galvilor.ieltswriting.utilities.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Act_SubCategory extends BaseActivity {

    private static final int PERMISSIONS_REQUEST_STORAGE = 1;
    private RecyclerView recyclerView_list;
    /**
     * Source for both the adapter rows and rewardAction's lookup. It is set from the database or
     * from a successful API response, so a tapped position indexes the same data that drew the
     * row.
     */
    private List<SubCategoryRecordModel> modelSubCategoryList;
    private String TAG = Act_SubCategory.class.getSimpleName();
    private DatabaseHelper databaseHelper;
    private ImageView img_clickBack;
    private TextView lb_screenTitle;
    /**
     * Created in loadInterestialAds during init; displayAdsIfRequired reads it without a null
     * check, so init must run before any row tap.
     */
    private  InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        init();
    }
    private void init(){
        Log.e(TAG,"===============================");
        recyclerView_list = findViewById(R.id.recyclerView_list);
        img_clickBack     = findViewById(R.id.img_clickBack);
        lb_screenTitle    = findViewById(R.id.lb_screenTitle);

        // Without extras the earlier Const.cat_id and Const.cat_name stay in place, so the screen
        // shows whatever category was stored last.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Const.cat_id = extras.getString("CatId");
            Const.cat_name = extras.getString("CatName");
        }

        lb_screenTitle.setText(""+Const.cat_name);
        img_clickBack.setVisibility(View.VISIBLE);
        img_clickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        //Data base setup
        databaseHelper = new DatabaseHelper(this);
        try {
            // The database is created only when checkDataBase reports it absent; an IOException is
            // printed and loading goes on.
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Recycle View setup
        recyclerView_list.setLayoutManager(new LinearLayoutManager(this));
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        if(sharedPreferences.getString("awfd","")!=null){
            Log.e(TAG, "get awfd.........."+sharedPreferences.getString("awfd","" ));
            // "1" reads subcategories for Const.cat_id from the database; any other stored value,
            // including the empty default for a missing key, fetches them from the server.
            if(sharedPreferences.getString("awfd","").equalsIgnoreCase("1")){
                modelSubCategoryList = databaseHelper.getSubCategoryFromDB(Const.cat_id);
                setSubCategoryList();
            }else{
               apiSubCategory(Const.cat_id);
            }
        }
        //LoadAD firstTime
        loadBannerAds();
        // Both full-screen ads are requested here so they can be ready by the first tap;
        // displayAdsIfRequired dereferences both fields.
        loadInterestialAds();
        loadRewardedAds();
    }

    /**
     * Position of the last tapped row. It is set before any ad shows and read by rewardAction
     * after the ad closes, so navigation goes to the row that was tapped.
     */
    private int selectedIndexTemp = 0;

    /**
     * An ad is shown only when Const.shouldShowAd is true and Const.isAdUnlocked() is false. A
     * loaded interstitial is preferred, then a loaded rewarded ad, and otherwise navigation
     * happens at once. The flag is cleared before showing, and each return hands navigation to
     * that ad's close or failure callback, so rewardAction runs once per tap.
     */
    private void displayAdsIfRequired() {
        if (Const.shouldShowAd && !Const.isAdUnlocked()) {
            if (mInterstitialAd.isLoaded()) {
                Const.shouldShowAd = false;
                mInterstitialAd.show();
                return;
            } else {
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {

                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Closing always navigates, whether or not onUserEarnedReward fired,
                            // and a fresh rewarded ad is requested for the next tap.
                            Log.e(TAG, "onRewardedAdClosed...");
                            loadRewardedAds();
                            rewardAction();

                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // When the ad cannot be shown, the user still reaches the question
                            // list instead of being stuck on this screen.
                            loadRewardedAds();
                            rewardAction();
                        }
                    };
                    Const.shouldShowAd = false;
                    rewardedAd.show(this, adCallback);
                    return;
                }
                // Neither ad is ready, so control falls through to rewardAction and the tap is not
                // blocked.
                Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            }
        }
        rewardAction();
    }

    /**
     * Loads the banner into the layout's adView with a test-device entry; the banner listener's
     * callbacks are empty, so results do not affect the list.
     */
    private void loadBannerAds() {
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Load Admob Ads
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Const.testID)
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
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
    private void loadInterestialAds(){
        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from Const.getInterestialAdId(), and the same test-device request form
        // is used for every ad on this screen.
        mInterstitialAd.setAdUnitId(Const.getInterestialAdId());
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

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
                // A new request is issued on close, so the next eligible tap can find a loaded
                // interstitial; navigation then continues to the tapped row.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
                mInterstitialAd.loadAd(adRequest);
                rewardAction();

            }
        });
    }

    private RewardedAd rewardedAd;

    /**
     * Each call replaces the rewardedAd field with a new object and loads it; the load callbacks
     * are empty, so readiness is checked only through isLoaded at tap time.
     */
    private void loadRewardedAds() {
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
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Passes the chosen row's id and name as string extras "SubCatId" and "CatName"; the
     * empty-string prefix turns the id into text, so id 7 is sent as "7". The left-slide pair is
     * the opposite of the right-slide used on the way back.
     */
    private void rewardAction() {
        SubCategoryRecordModel subCategoryRecordModel = modelSubCategoryList.get(selectedIndexTemp);
        Log.e(TAG,"pass getId()==>"+subCategoryRecordModel.getId());
        Log.e(TAG,"pass getName()==>"+subCategoryRecordModel.getName());
        Intent intent = new Intent(Act_SubCategory.this, Act_QuestionList.class);
        intent.putExtra("SubCatId",""+subCategoryRecordModel.getId());
        intent.putExtra("CatName",""+subCategoryRecordModel.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left );
    }

    /**
     * Used on the database path; the API path builds its adapter inline in the same way.
     */
    private void setSubCategoryList(){
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter();
        subCategoryAdapter.setSubCategories(modelSubCategoryList);
        recyclerView_list.setAdapter(subCategoryAdapter);
    }

    /**
     * Without a connection only a toast appears and the list stays empty. With one, the progress
     * dialog is shown before enqueue and hidden in both callbacks.
     */
    private void apiSubCategory(String cat_id) {
        if (NetworkUtils.hasInternetConnection(Act_SubCategory.this)) {
            Log.e(TAG, "call apiSubCategory..........");
            final ProgressDialog progressDialog = new ProgressDialog(Act_SubCategory.this);
            IELTSWritingApplication.getInstance().ShowProgressDialog(progressDialog, Act_SubCategory.this);
            ApiClient.getApiService().getSubCategory(cat_id).enqueue(new Callback<Subcategory>() {
                @Override
                public void onResponse(Call<Subcategory> call, Response<Subcategory> response) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_SubCategory.this);
                    // An error status carries no body, and the list stays as it was.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e(TAG, "getSuccess:-" + response.body().getData().getSuccess());
                    // Only a success value of "1" replaces the list and adapter; any other value
                    // leaves the screen as it was.
                    if (response.body().getData().getSuccess().equalsIgnoreCase("1")) {
                        modelSubCategoryList = response.body().getData().getRecords();
                        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter();
                        subCategoryAdapter.setSubCategories(modelSubCategoryList);
                        recyclerView_list.setAdapter(subCategoryAdapter);
                    }
                }
                @Override
                public void onFailure(Call<Subcategory> call, Throwable t) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_SubCategory.this);
                    // Transport failures get the same connection toast as the offline case.
                    Toast.makeText(Act_SubCategory.this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
                }
            });
        } else
            Toast.makeText(Act_SubCategory.this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // backToHome adds the right-slide exit animation after the default back handling.
        backToHome();
    }
    private void backToHome(){
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right );
        finish();

    }

    protected class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This adapter's own list field; setSubCategories points it at the activity's list, so
         * positions here match rewardAction's lookup.
         */
        private List<SubCategoryRecordModel> modelSubCategoryList = new ArrayList<>();

        public void setSubCategories(List<SubCategoryRecordModel> modelSubCategoryList) {
            this.modelSubCategoryList    = modelSubCategoryList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception, for example when the database
            // returns nothing.
            return modelSubCategoryList == null ? 0 : modelSubCategoryList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The row layout is inflated without a parent view group.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_category, null);
            return new SubCategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final SubCategoryRecordModel subCategoryRecordModel = modelSubCategoryList.get(position);
            final SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;

            // Backgrounds alternate by position: rows 1, 3, 5 use bg_view_items_shap and rows 0,
            // 2, 4 use bg_view_items_shap_second.
            if (position % 2 == 1) {
                subCategoryViewHolder.rl_clickSubItems.setBackground(ContextCompat.getDrawable(Act_SubCategory.this, R.drawable.bg_view_items_shap));
            } else {
                subCategoryViewHolder.rl_clickSubItems.setBackground(ContextCompat.getDrawable(Act_SubCategory.this,R.drawable.bg_view_items_shap_second));
            }
            subCategoryViewHolder.txt_subCatName.setText(subCategoryRecordModel.getName());
            //rl_clickSubItems
            subCategoryViewHolder.rl_clickSubItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured in the listener and stored before the ad
                    // decision, because the ad callbacks navigate later using selectedIndexTemp.
                    selectedIndexTemp = position;
                    // The ad flag is refreshed from Const on every tap, before
                    // displayAdsIfRequired reads it.
                    Const.updateShouldShowAd(Act_SubCategory.this);
                    displayAdsIfRequired();
                }
            });

        }

        /**
         * Holds the row container that takes the click listener and the label that shows the
         * subcategory name.
         */
        private class SubCategoryViewHolder extends RecyclerView.ViewHolder {

            private TextView txt_subCatName;
            private RelativeLayout rl_clickSubItems;

            public SubCategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_clickSubItems = itemView.findViewById(R.id.rl_clickSubItems);
                txt_subCatName = itemView.findViewById(R.id.txt_subCatName);

            }
        }


    }
}
