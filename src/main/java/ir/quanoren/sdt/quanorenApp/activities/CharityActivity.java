/*
 * Shows charity categories as tabs and leads the user from picking a charity item to entering an
 * amount and opening payment. onCreate binds views, may fetch a one-time promotion, and then
 * builds a tab pager. The pager's pages come from the charity section of the stored configuration,
 * and it opens on the last tab. selectCharityItem stores the chosen item together with the current
 * tab's title and opens the price dialog. onBalanceChanged writes an amount into that stored item
 * and launches PaymentActivity, so it depends on selectCharityItem having run first.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.fragments.CharityFragment;
import ir.quanoren.sdt.quanorenApp.models.CharityItem;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharityActivity extends BaseActivity {

    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    /**
     * Used only for the promotion request; it is obtained from the shared ApiClient when the
     * activity instance is created.
     */
    ApiClient apiProvider = ApiClient.getInstance();
    ApiService promotionApi = apiProvider.getApiServiceInstance();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The item picked in the current tab; it stays null until selectCharityItem runs.
     */
    private CharityItem charityItem;

    /**
     * viewPager and tabLayout must already be assigned. Each call builds a new adapter and selects
     * the last index; for example, three configured categories give tab index 2.
     */
    private void toggleHelpMenu() {
        CharityPagerAdapter adapter = new CharityPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        int countTabs = adapter.getCount();
        viewPager.setCurrentItem(countTabs - 1);
    }

    @Override
    public void onBalanceChanged(long oldBalance) {
        // The value passed in becomes the payment amount on the already-selected item, replacing
        // any earlier amount.
        charityItem.amount = oldBalance;
        PaymentActivity.launch(this, charityItem);
    }

    public void selectCharityItem(CharityItem charityItem) {
        this.charityItem = charityItem;
        // The title comes from the adapter for the tab selected right now, which is the category
        // title from configuration. The payment therefore carries the name of the tab the item was
        // chosen in.
        String pageTitleToSend = (String) viewPager.getAdapter().getPageTitle(tabLayout.getSelectedTabPosition());
        this.charityItem.pageTitleToSend = pageTitleToSend;
        DialogUtils.showPriceEntryDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);

        // bind views
        ButterKnife.bind(this);
        CharityActivity.this.setTitleResource(R.string.charity);
        // onRefresh uses only the API and preferences, so calling it before viewPager and
        // tabLayout are looked up works.
        onRefresh();

        // These two views are found directly rather than through Butter Knife. This must happen
        // before toggleHelpMenu, which dereferences both.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toggleHelpMenu();
    }

    // Shows the promotion dialog only once per app run
    protected void onRefresh() {
        // The static flag is set before the request is sent. A failed or unsuccessful request is
        // therefore not retried during the same process.
        if (!MainActivity.promotionChecked) {
            MainActivity.promotionChecked = true;
            // Records "yes" for the charge-SIM dialog preference whenever this first check runs.
            AppPreferences.getInstance().setChargeSimDialog("yes");

            promotionApi.getCharityPromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, retrofit2.Response<SimChargePromotionResponseModel> response) {
                    if (response.isSuccessful()) {
                        // Only a body whose responseStatus is exactly "success" shows the dialog.
                        // Other statuses and unsuccessful HTTP responses are ignored without
                        // notice.
                        if (response.body().responseStatus.equals("success")) {
                            MessageDialog promotionDialog = new MessageDialog.Builder(CharityActivity.this)
                                    .setTitle(response.body().title)
                                    .setMessage(response.body().promotionMessage)
                                    .setCancelable2(false)
                                    .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(final MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            // The callback can arrive after the user has left the screen, so
                            // showing the dialog is skipped when the activity is finishing.
                            if (!CharityActivity.this.isFinishing())
                                promotionDialog.show();
                        }

                    }
                }

                // Failures are dropped. Because the flag is already set, the promotion is not
                // requested again during this run.
                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {
                }
            });

        }

    }

    /**
     * The children list is read once, when the adapter is constructed. Later configuration changes
     * show up only when toggleHelpMenu builds a new adapter.
     */
    class CharityPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<CharityItem> charityChildren;

        public CharityPagerAdapter(FragmentManager fm) {
            super(fm);
            charityChildren = AppPreferences.getInstance().getConfiguration().configuration.charityConfig.children;
        }

        @Override
        public int getCount() {
            return charityChildren.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // Each page receives the charityItems list of its own category.
            CharityFragment charityFragment = new CharityFragment();
            charityFragment.setCharityItems(charityChildren.get(position).charityItems);
            return charityFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return charityChildren.get(position).title;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the zoom animations replace the default exit
        // transition.
        this.overridePendingTransition(R.anim.zoom_out6, R.anim.zoom_exit6);
    }

    @Override
    public void onShowCaseClicked() {
        //do nothing on this activity
    }
}
