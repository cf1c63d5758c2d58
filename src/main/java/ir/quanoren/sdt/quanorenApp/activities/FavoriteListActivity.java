/*
 * Shows a list in one of two modes picked by the static mode flag, which the static launchers set
 * before starting the activity: saved favorites read from AppPreferences for the given
 * favoriteType, or insurance persons handed over through the static recentPersons field. onCreate
 * reads mode to pick the title and toolbar icon, and onResume rebuilds the adapter from the chosen
 * source each time the screen returns. A tapped entry goes back to the caller through
 * finishWithResult, and callers read it with getSelectedFavorite under the same extra key. Removal
 * goes through confirmRemove, then onLayoutReady.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.FavoriteListAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.InsuranceRecentPersons;
import ir.quanoren.sdt.quanorenApp.models.PersonInsurance;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

public class FavoriteListActivity extends BaseActivity {

    private ListView favoriteList;
    private DPTextView emptyText;
    /**
     * Item waiting for the delete confirmation; onLayoutReady acts only while it is non-null, and
     * nothing here clears it afterwards.
     */
    private FavoriteSimCardModel pendingRemoval = null;
    private AppPreferences.FavoriteType favoriteType;
    public ArrayAdapter adapter;
   /**
    * Static so startForInsurance can hand the list to the next instance without serializing it
    * into the intent; onResume reads it in mode 1.
    */
   static InsuranceRecentPersons recentPersons ;
    /**
     * Only this request code switches the launchers into insurance mode (mode 1).
     */
    private static int insuranceRequestCode = 3243;

    /**
     * Returns null both for a null intent and for a result with no favorite extra, so callers must
     * null-check even on RESULT_OK.
     */
    public static FavoriteSimCardModel getSelectedFavorite(Intent data) {
        if (data == null) return null;

        if (data.hasExtra("result_selected_favorite_item")) {
            return (FavoriteSimCardModel) data.getSerializableExtra("result_selected_favorite_item");
        }
        return null;
    }

    public static void startFromActivity(Activity activity, int requestCode, AppPreferences.FavoriteType favoriteType) {
        // Set before the intent is sent because onCreate reads this static flag, not an intent
        // extra.
        mode = 0;
        Intent intent = new Intent(activity, FavoriteListActivity.class);
        intent.putExtra("extra_favorite_type", favoriteType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode, AppPreferences.FavoriteType favoriteType) {
        if(requestCode== insuranceRequestCode){
            mode = 1;
        }else{
            mode = 0;
        }

        Intent intent = new Intent(fragment.getActivity(), FavoriteListActivity.class);
        intent.putExtra("extra_favorite_type", favoriteType);
        fragment.startActivityForResult(intent, requestCode);
    }

    // 1 shows the insurance persons list, 0 the saved favorites
    static int  mode;
    /**
     * Sets mode to 1 only for the insurance request code; for any other code mode keeps whatever
     * value the last launch left.
     */
    public static void startForInsurance (Fragment fragment, int requestCode, AppPreferences.FavoriteType favoriteType,InsuranceRecentPersons recentPersons){
        if(requestCode== insuranceRequestCode){
            mode = 1;
        }
        FavoriteListActivity.recentPersons = recentPersons ;
        Intent intent = new Intent(fragment.getActivity(), FavoriteListActivity.class);
        intent.putExtra("extra_favorite_type", favoriteType);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Only records the item and opens the dialog; the delete itself runs in onLayoutReady.
     */
    public void confirmRemove(FavoriteSimCardModel model) {
        pendingRemoval = model;
        DialogUtils.showActivityConfirmDialog("حذف از علاقه مندی ها", "آیا از حذف مطمئن هستید", "بلی", "لغو", this);
    }

    @Override
    public void onLayoutReady() {
        // removes the item chosen in confirmRemove and refreshes the list
        if (pendingRemoval != null) {
            AppPreferences.getInstance().removeFavoriteSimCard(pendingRemoval, favoriteType);
            // A fresh adapter is built from the updated preferences rather than removing the row
            // from the old one.
            adapter = new FavoriteListAdapter(AppPreferences.getInstance().getFavoriteSimCards(favoriteType), this);
            favoriteList.setAdapter(adapter);
            int size = AppPreferences.getInstance().getFavoriteSimCards(favoriteType).size();
            emptyText.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onBackPressed() {
        // When the base class reports that it handled the press, the activity stays open.
        if (super.handleBack()) return;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        if (mode == 1) {
            setTitleText("لیست علاقه مندی های بیمه");
        } else {
            setTitleResource(R.string.favorite);
            // The add icon is shown only in favorites mode, though its click listener below is
            // attached in both modes.
            showAddToFavoritesIcon();
        }
        favoriteList = (ListView) findViewById(R.id.favorite_lst);
        emptyText = (DPTextView) findViewById(R.id.txt_empty_list);
        favoriteType = (AppPreferences.FavoriteType) getIntent().getSerializableExtra("extra_favorite_type");


        addToFavoritesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.getCurrentActivity() != null) {
                    // Opens the contact picker to add a favorite of the same type; it does nothing
                    // when the application has no current activity.
                    ContactListActivity.start(FavoriteListActivity.this, favoriteType);
                }
            }
        });
    }


    @Override
    public void onShowCaseClicked() {

    }


    @Override
    public void onResume() {
        super.onResume();

        // With sFinishOnBack set, the list is not rebuilt and the adapter is not reset.
        if (sFinishOnBack) return;
        if(mode == 0) {
            adapter = new FavoriteListAdapter(AppPreferences.getInstance().getFavoriteSimCards(favoriteType), this);
            if (AppPreferences.getInstance().getFavoriteSimCards(favoriteType).size()==0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }else{
           ArrayList<FavoriteSimCardModel> persons = new ArrayList<>();
            FavoriteSimCardModel favoriteSimCardModel ;
            // Each person becomes a FavoriteSimCardModel so the same adapter can show it, with the
            // numeric id turned into text (id 42 becomes "42").
            if(recentPersons !=null && recentPersons.getPersons() !=null) {
                for (int i = 0; i < recentPersons.getPersons().size(); i++) {
                    favoriteSimCardModel = new FavoriteSimCardModel();
                    favoriteSimCardModel.favorite_name = ((PersonInsurance) recentPersons.getPersons().get(i)).getFullName();
                    favoriteSimCardModel.favorite_num = ((PersonInsurance) recentPersons.getPersons().get(i)).getPersonId() + "";
                    persons.add(favoriteSimCardModel);
                }

                // The extra false argument builds the adapter in its insurance-list variant.
                adapter = new FavoriteListAdapter(persons, this,false);
            }
            // If recentPersons or its list is null, no new adapter is built above, so the previous
            // adapter (null on first resume) is set below.
            if(recentPersons == null || recentPersons.getPersons()==null || recentPersons.getPersons().size()==0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
        favoriteList.setAdapter(adapter);
    }

    /**
     * Packs the chosen item under the key that getSelectedFavorite reads, then closes with
     * RESULT_OK.
     */
    public void finishWithResult(final FavoriteSimCardModel item) {
        Intent intent = new Intent();
        intent.putExtra("result_selected_favorite_item", item);
        setResult(RESULT_OK, intent);
        finish();
    }

}
