/*
 * Shows the app's home screen, a two-column grid of categories, where each tap may show an ad
 * before opening Act_SubCategory for the tapped category. Startup makes sure the local database
 * exists, then registers the device with the server. A successful reply stores ad_interval and
 * awfd in the "MyPref" preferences, and awfd then picks the category source: "1" means the bundled
 * database, anything else means the category API. A tap saves the card's position in
 * selectedIndexTemp and then runs the ad decision, and every ad path ends in rewardAction, which
 * reads modelCategoryList at that saved position.
 */
package com.galvilor.ieltswriting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.galvilor.ieltswriting.api.entity.Category;
import com.galvilor.ieltswriting.api.entity.CategoryRecordModel;
import com.galvilor.ieltswriting.api.entity.RegisterdeviceModel;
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

public class Act_Main extends BaseActivity {
    private String TAG = "Act_Main";

    private RecyclerView recyclerView_list;
    private ImageView img_clickSetting;
    private TextView lb_screenTitle;
    /**
     * True for two seconds after a first back press; a second press inside that window closes the
     * activity.
     */
    private boolean exit = false;
    private DatabaseHelper databaseHelper;
    /**
     * Filled either from the database or from the category API reply; rewardAction indexes into
     * it, and the adapter is handed this same list reference.
     */
    private List<CategoryRecordModel> modelCategoryList;
    /**
     * Static editor that is reassigned on each successful registration reply before the two ad
     * settings are written.
     */
    static SharedPreferences.Editor defaultsSp;
    /**
     * Replaced by a fresh instance each time loadRewardedAds runs; displayAdsIfRequired checks
     * whichever instance is current.
     */
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the last tapped card, written before any ad is shown so the category opened
     * after the ad closes is the tapped one; tapping the third card stores 2.
     */
    private int selectedIndexTemp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }


    private void init() {
        Log.e(TAG, "===============================");

        recyclerView_list = findViewById(R.id.recyclerView_list);
        img_clickSetting = findViewById(R.id.img_clickSetting);
        lb_screenTitle = findViewById(R.id.lb_screenTitle);

        Const.setDefaultSettigsIfRequired(this);

        // The database is created only when checkDataBase reports none; an IOException is only
        // printed, so startup goes on without a created copy.
        databaseHelper = new DatabaseHelper(this);
        try {
            if (!databaseHelper.checkDataBase()) {
                databaseHelper.createDataBase(0, "");
                databaseHelper.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Vertical grid with two cards per row.
        recyclerView_list.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));

        img_clickSetting.setVisibility(View.VISIBLE);
        img_clickSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Main.this, Act_Setting.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // The grid stays empty until this registration call succeeds, because only its reply
        // triggers a category load.
        apiRegisterdevice();

        // Ads load while the registration request is in flight; loadBannerAds also initializes the
        // Mobile Ads SDK before the interstitial and rewarded loads.
        loadBannerAds();
        loadInterestialAds();
        loadRewardedAds();
    }

    /**
     * Tries the interstitial first and the rewarded ad second; with neither loaded, or with no ad
     * wanted, it opens the category at once. The flag is cleared just before an ad is shown; each
     * tap calls Const.updateShouldShowAd before this method, and that call decides the flag's next
     * value.
     */
    private void displayAdsIfRequired() {
        if (Const.shouldShowAd && !Const.isAdUnlocked()) {
            if (mInterstitialAd.isLoaded()) {
                Const.shouldShowAd = false;
                mInterstitialAd.show();
            } else if (rewardedAd.isLoaded()) {
                // Closing and failing to show both reload a new rewarded ad and open the category;
                // onUserEarnedReward only logs, so the category opens whether or not a reward was
                // earned.
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        Log.e(TAG, "onRewardedAdOpened...");
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.e(TAG, "onRewardedAdClosed...");
                        loadRewardedAds();
                        rewardAction();
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        Log.e(TAG, "onUserEarnedReward...");
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        Log.e(TAG, "onRewardedAdFailedToShow...");
                        loadRewardedAds();
                        rewardAction();
                    }
                };
                Const.shouldShowAd = false;
                rewardedAd.show(this, adCallback);
            } else {
                Log.e(TAG, "The rewarded ad wasn't loaded yet.");
                // No ad ready: open the category directly
                rewardAction();
            }
        } else {
            rewardAction();
        }
    }

    private void loadBannerAds() {
        // The initialization listener is empty, so nothing waits for the SDK to finish starting
        // before the banner request is sent.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loads a banner into adViewMain; every listener callback is empty, so banner load
        // failures have no visible effect.
        AdView adView = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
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
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Builds the interstitial once per activity; its close handler is what carries the
     * interstitial path on to the category screen.
     */
    private void loadInterestialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Const.getInterestialAdId());
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded:");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed.");
                // Requests a new interstitial on the same object so a later tap can find isLoaded
                // true again.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
                mInterstitialAd.loadAd(adRequest);
                // Opens the category whose position was saved before the interstitial was shown.
                rewardAction();
            }
        });
    }

    private void loadRewardedAds() {
        // Each call swaps in a brand-new RewardedAd; the load callbacks are empty, and readiness
        // is read later through isLoaded.
        rewardedAd = new RewardedAd(this, Const.getRewardedAdId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Const.testID).build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Passes the selected category's id and name as string extras "CatId" and "CatName"; the "" +
     * concatenation turns an id of 5 into "5" and a null name into "null".
     */
    private void rewardAction() {
        final CategoryRecordModel model = modelCategoryList.get(selectedIndexTemp);
        Log.e(TAG, "pass getId()==>" + model.getId());
        Log.e(TAG, "pass getName()==>" + model.getName());

        Intent intent = new Intent(Act_Main.this, Act_SubCategory.class);
        intent.putExtra("CatId", "" + model.getId());
        intent.putExtra("CatName", "" + model.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void apiRegisterdevice() {
        if (NetworkUtils.hasInternetConnection(Act_Main.this)) {
            Log.e(TAG, "call apiRegisterdevice..........");

            // Each value stays "" unless its source is non-empty, in which case it is copied; all
            // three are sent with the registration request.
            String deviceModel = "";
            if (!Build.MODEL.equalsIgnoreCase("")) {
                deviceModel = Build.MODEL;
            }
            String deviceOs = "";
            if (!Build.VERSION.RELEASE.equalsIgnoreCase("")) {
                deviceOs = Build.VERSION.RELEASE;
            }
            String deviceId = "";
            if (!(IELTSWritingApplication.getInstance().getdeviceId(this).equalsIgnoreCase(""))) {
                deviceId = IELTSWritingApplication.getInstance().getdeviceId(this);
            }
            Log.e(TAG, "put deviceModel......." + deviceModel + " <=> deviceOs.........." + deviceOs + " <=> deviceId.........." + deviceId);

            // The dialog is shown for the request and hidden in both the response and the failure
            // callback.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            IELTSWritingApplication.getInstance().ShowProgressDialog(progressDialog, this);
            ApiClient.getApiService().getRegisterdevice(deviceId, deviceOs, deviceModel).enqueue(new Callback<RegisterdeviceModel>() {
                @Override
                public void onResponse(Call<RegisterdeviceModel> call, Response<RegisterdeviceModel> response) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_Main.this);
                    // Only a success value of "1", compared without case, leads to loading
                    // categories. An error status carries no body and loads nothing.
                    if (response.body() != null && response.body().getData().getSuccess().equalsIgnoreCase("1")) {
                        // Both settings are read from the nested reply data; "" + stores a missing
                        // value as the text "null".
                        String ad_interval = response.body().getData().getData_().getAinterval();
                        String awfd = response.body().getData().getData_().getAwfd();
                        defaultsSp = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        defaultsSp.putString("ad_interval", "" + ad_interval);
                        defaultsSp.putString("awfd", "" + awfd);
                        defaultsSp.apply();
                        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                        if (prefs.getString("awfd", "") != null) {
                            // "1" means categories come from the bundled database
                            if (prefs.getString("awfd", "").equalsIgnoreCase("1")) {
                                // The bundled database supplies the list, and the grid is filled
                                // at once without a second network call.
                                modelCategoryList = databaseHelper.getCategoryFromDB();
                                setCategoryList();
                            } else {
                                // Any other awfd value, including "null", loads the categories
                                // from the server.
                                apiCategory();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterdeviceModel> call, Throwable t) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_Main.this);
                    // A failed request shows the same toast as having no connection at all.
                    Toast.makeText(Act_Main.this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Without a connection nothing loads, and the grid stays empty for this activity
            // instance.
            Toast.makeText(this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new adapter around the current list and attaches it, replacing any earlier adapter.
     */
    private void setCategoryList() {
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.setCategorys(modelCategoryList);
        recyclerView_list.setAdapter(adapter);
    }

    private void apiCategory() {
        // Makes its own connection check, because it can run later than the registration request.
        if (NetworkUtils.hasInternetConnection(Act_Main.this)) {
            Log.e(TAG, "call apiCategory..........");

            final ProgressDialog progressDialog = new ProgressDialog(this);
            IELTSWritingApplication.getInstance().ShowProgressDialog(progressDialog, this);
            ApiClient.getApiService().getCategory().enqueue(new Callback<Category>() {
                @Override
                public void onResponse(Call<Category> call, Response<Category> response) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_Main.this);
                    // An error status carries no body, and the grid stays as it was.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e(TAG, "getSuccess:-" + response.body().getData().getSuccess());
                    // Only a success value of "1", compared without case, replaces the list and
                    // adapter; any other value leaves the grid and modelCategoryList unchanged.
                    if (response.body().getData().getSuccess().equalsIgnoreCase("1")) {
                        modelCategoryList = response.body().getData().getRecords();
                        CategoryAdapter adapter = new CategoryAdapter();
                        adapter.setCategorys(modelCategoryList);
                        recyclerView_list.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<Category> call, Throwable t) {
                    IELTSWritingApplication.getInstance().HideProgressDialog(progressDialog, Act_Main.this);
                    Toast.makeText(Act_Main.this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.Check_internetConnection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // First press sets exit and shows a hint; a second press within 2000 ms closes the
        // activity with the right-slide animation. A press at 2.5 s starts the cycle again.
        if (exit) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.Press_again_to_exit), Toast.LENGTH_SHORT).show();
            exit = true;
            // A Handler created here posts to the main thread, so the reset runs on the same
            // thread that reads exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 2000);
        }
    }

    /**
     * Grid adapter; it keeps its own reference to the list it is given and, until then, starts
     * from an empty list.
     */
    protected class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CategoryRecordModel> modelCategoryList = new ArrayList<>();

        public void setCategorys(List<CategoryRecordModel> modelCategoryList) {
            // Swaps in the new list and redraws every card.
            this.modelCategoryList = modelCategoryList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid rather than an exception.
            return (modelCategoryList == null) ? 0 : modelCategoryList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view, so the card's root layout parameters from the XML
            // are not applied by the inflater.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CategoryRecordModel model = modelCategoryList.get(position);

            ((CategoryViewHolder) holder).txt_category.setText(model.getName());
            // The icon cycles through resources cat_0 to cat_11 by position modulo 12; position 13
            // shows cat_1.
            int savesFileId = getResources().getIdentifier("mipmap/" + "cat_" + (position % 12), null, getPackageName());
            Drawable drawable = getResources().getDrawable(savesFileId);
            ((CategoryViewHolder) holder).img_category.setImageDrawable(drawable);

            ((CategoryViewHolder) holder).rl_catMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is stored before the ad decision so rewardAction,
                    // which may run only after an ad closes, opens this card's category.
                    selectedIndexTemp = position;
                    // The ad flag is updated before displayAdsIfRequired reads it.
                    Const.updateShouldShowAd(Act_Main.this);
                    displayAdsIfRequired();
                }
            });
        }

        /**
         * Caches the card's clickable root, icon and label views so binding does not search the
         * layout again.
         */
        private class CategoryViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_catMainView;
            private ImageView img_category;
            private TextView txt_category;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                rl_catMainView = itemView.findViewById(R.id.rl_catMainView);
                img_category = itemView.findViewById(R.id.img_category);
                txt_category = itemView.findViewById(R.id.txt_category);
            }
        }
    }
}
