/*
 * Lists the device's mobile-number contacts, lets the user filter them, and either returns the
 * tapped contact to the caller or adds and removes it in the saved favorites for one favorite
 * type. The launch helpers put the favorite type and an add_to_favorites flag in the intent, and
 * onCreate reads both before onRefresh wires the views and starts ContactLoadTask. The task's
 * background step fills the shared contacts and phoneNumbers fields from the contacts provider.
 * Its UI-thread step installs the list adapter and, when online and the stored date is not
 * today's, sends the numbers to the server through toggleHelpMenu. toggleHelpMenu stores the
 * numbers the server flags, and the next load uses that stored list to mark contacts as favorites.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.ContactListAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences.FavoriteType;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.QuanorenContactsBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.JiringiContactsResponseDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactListActivity extends BaseActivity {

    private ContentResolver contentResolver;
    private ListView contactListView;
    private ContactListAdapter adapter;
    private DPEditText searchInput;
    private AVLoadingIndicatorView loadingIndicator;
    private ApiService apiService;
    private ArrayList<String> phoneNumbers;
    /**
     * Built in the constructor, before onCreate, so apiService is ready for toggleHelpMenu.
     */
    private ApiClient serviceLocator;
    private FavoriteType favoriteType;
    /**
     * Full unfiltered result of the last load; the search filter always reads from this list and
     * never changes it.
     */
    private ArrayList<FavoriteNumber> contacts;
    /**
     * True when the screen was opened through start(), where the adapter edits favorites instead
     * of returning a result.
     */
    boolean addToFavorites = false;
    @BindView(R.id.tv_contact_empty)
    DPTextView tv_empty;
    /**
     * Kept so onBackPressed can cancel the load and onStop can check whether it has finished.
     */
    private ContactLoadTask loadTask;
    private Cursor cursor;


    public ContactListActivity() {
        serviceLocator = ApiClient.getInstance();
        apiService = serviceLocator.getApiServiceInstance();
        phoneNumbers = new ArrayList<>();

    }

    /**
     * Reads the result written by finishWithContact; returns null when the result intent is null
     * or has no selected contact, such as when the user backed out.
     */
    public static FavoriteNumber getSelectedContact(Intent data) {
        if (data == null)
            return null;

        if (!data.hasExtra("result_selected_contact"))
            return null;

        return (FavoriteNumber) data.getSerializableExtra("result_selected_contact");
    }


    /**
     * Result mode: add_to_favorites is false, so a chosen contact comes back through
     * finishWithContact.
     */
    public static void startForResult(Activity parent, int requestCode, FavoriteType type) {
        Intent intent = new Intent(parent, ContactListActivity.class);
        intent.putExtra("extra_favorite_type", type);
        intent.putExtra("add_to_favorites", false);
        parent.startActivityForResult(intent, requestCode);
    }

    /**
     * Favorites mode: started without a result, with add_to_favorites set to true.
     */
    public static void start(Activity parent, FavoriteType type) {
        Intent intent = new Intent(parent, ContactListActivity.class);
        intent.putExtra("extra_favorite_type", type);
        intent.putExtra("add_to_favorites", true);
        parent.startActivity(intent);
    }


    /**
     * Same result mode as startForResult, but the result is delivered to the fragment.
     */
    public static void startFromFragment(Fragment parent, int requestCode, FavoriteType type) {
        Intent intent = new Intent(parent.getActivity(), ContactListActivity.class);
        intent.putExtra("extra_favorite_type", type);
        intent.putExtra("add_to_favorites", false);
        parent.startActivityForResult(intent, requestCode);
    }


    /**
     * The adapter made here is not attached to the list view; showContacts attaches a new adapter
     * and stores it in the same field, so the filter below always updates the adapter on screen.
     */
    private void onRefresh() {
        contacts = new ArrayList<>();

        contentResolver = this.getContentResolver();
        contactListView = (ListView) findViewById(R.id.contact_lst);
        searchInput = (DPEditText) findViewById(R.id.txtSearchInContacts);
        adapter = new ContactListAdapter(contacts, this, favoriteType, addToFavorites);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        loadTask = new ContactLoadTask();
        loadTask.execute();

        // The search box stays disabled from onPreExecute until a non-empty load completes, so the
        // filter only runs over loaded contacts.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                loadingIndicator.setVisibility(View.VISIBLE);

                // Whitespace-only input counts as empty and restores the full list.
                if (s.toString().trim().equals("")) {
                    adapter.setContacts(contacts);
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                        }
                    };
                    // The indicator is hidden 300 ms later on the main thread, so it shows briefly
                    // even when filtering is instant.
                    handler.postDelayed(runnable, 300);
                } else {
                    ArrayList<FavoriteNumber> list = new ArrayList<>();
                    for (FavoriteNumber favoriteNumber : contacts) {

                        // Labels match without regard to case and numbers match as a plain
                        // substring: "ali" matches the label "Ali Reza", and "912" matches
                        // "+989121234567".
                        if ((favoriteNumber.getLabel().toLowerCase()).contains(s.toString().toLowerCase()) || favoriteNumber.getNumber().contains(s.toString()))
                            list.add(favoriteNumber);
                    }
                    adapter.setContacts(list);
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                        }
                    };
                    handler.postDelayed(runnable, 300);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void toggleHelpMenu() {
        // Sends every number from the last load together with the decrypted API token; the request
        // runs asynchronously and the callback reaches no views.
        apiService.checkQuanorenContacts(new QuanorenContactsBodyDataModel(phoneNumbers, AppPreferences.getInstance().getDecryptedApiToken())).enqueue(new Callback<JiringiContactsResponseDataModel>() {
            @Override
            public void onResponse(Call<JiringiContactsResponseDataModel> call, Response<JiringiContactsResponseDataModel> response) {

                // isSuccessful is checked first, so the body is only read on a successful HTTP
                // response.
                if (response.isSuccessful() && response.body().getStatus().equals("success")) {
                    PersianDate myDate = new PersianDate();

                    // Uses the same year/month/day format that showContacts compares with, so
                    // after a successful check no more checks run that day.
                    AppPreferences.getInstance().saveDate(myDate.getYear() + "/" + myDate.getMonth() + "/" + myDate.getDay());
                    ArrayList<String> contacts = AppPreferences.getInstance().getJiringiContacts();

                    if (response.body().getResult() != null) {
                        for (Map.Entry<String, String> f : response.body().getResult().entrySet()) {
                            if (f.getValue().equals("1")) {
                                // Numbers the server marks with "1" are appended to the stored
                                // list; existing entries are kept.
                                contacts.add(f.getKey());
                            }
                        }
                        AppPreferences.getInstance().saveJiringiContacts(contacts);
                    }
                }
            }

            @Override
            public void onFailure(Call<JiringiContactsResponseDataModel> call, Throwable t) {
            }
        });

    }

    /**
     * Strips spaces from the number, then returns it as a serializable extra that
     * getSelectedContact reads back.
     */
    public void finishWithContact(FavoriteNumber contact) {
        contact.setNumber(contact.getNumber().replace(" ", ""));
        Intent data = new Intent();
        data.putExtra("result_selected_contact", contact);
        setResult(RESULT_OK, data);
        finish();
    }


    public void updateFavorite(FavoriteNumber contact, boolean isChecked) {
        // With 9 or more saved favorites, checking another one only shows an error dialog;
        // unchecking is always allowed.
        if (AppPreferences.getInstance().getFavoriteSimCards(favoriteType).size() >= 9 && isChecked)
            DialogUtils.showLoginErrorDialog("لیست علاقه مندی ها پر شده است", "اخطار");
        else {
            FavoriteSimCardModel f = new FavoriteSimCardModel();
            f.favorite_name = contact.getLabel();
            // The number is stored without spaces, matching the form that finishWithContact
            // returns.
            f.favorite_num = contact.getNumber().replace(" ", "");
            if (isChecked)
                AppPreferences.getInstance().addFavoriteSimCard(f, favoriteType);
            else {
                AppPreferences.getInstance().removeFavoriteSimCard(f, favoriteType);

            }
        }
        // Runs in every branch so the rows redraw to match the stored favorites.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    public void onBackPressed() {
        // BaseActivity gets the first chance to handle back; the load is only cancelled when it
        // does not.
        if (super.handleBack()) {
            return;
        }
        // Cancelling stops the background loop at its isCancelled check and keeps the list from
        // being installed after the activity finishes.
        loadTask.cancel(true);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setTitleResource(R.string.contact);
        // Binding must happen before onRefresh, because showContacts uses tv_empty.
        ButterKnife.bind(this);

        addToFavorites = getIntent().getBooleanExtra("add_to_favorites", false);
        // Both extras must be read before onRefresh, because the adapters are built with them.
        favoriteType = (FavoriteType) getIntent().getSerializableExtra("extra_favorite_type");
        onRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the cursor only once the task has finished, so it is never closed while the
        // background loop is still reading it.
        if (cursor != null && loadTask != null && loadTask.getStatus() == AsyncTask.Status.FINISHED)
            cursor.close();
    }

    private class ContactLoadTask extends AsyncTask<Void, Void, Void> {
        public ContactLoadTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchInput.setEnabled(false);
            loadingIndicator.setVisibility(View.VISIBLE);
        }


        /**
         * Runs on the background thread. It rebuilds contacts and phoneNumbers from scratch and
         * marks as favorite each number found in the stored server list.
         */
        protected Void loadContacts(Void... params) {
            ArrayList<String> jiringiContacts = AppPreferences.getInstance().getJiringiContacts();
            contacts = new ArrayList<>();
            phoneNumbers = new ArrayList<>();

            // Closes a cursor left by an earlier load before the field is replaced.
            if (cursor != null)
                cursor.close();

            final String PROJECTION_NORMAL[] = {
                    ContactsContract.CommonDataKinds.Phone._ID,
                    CommonDataKinds.Phone.DISPLAY_NAME,
                    CommonDataKinds.Phone.PHOTO_URI,
                    CommonDataKinds.Phone.NUMBER,
                    CommonDataKinds.Phone.CONTACT_ID};
            Uri uri = CommonDataKinds.Phone.CONTENT_URI;

            // Mobile numbers only, sorted by contact name
            cursor = getContentResolver().query
                    (
                            CommonDataKinds.Phone.CONTENT_URI,
                            PROJECTION_NORMAL,
                            ContactsContract.CommonDataKinds
                                    .Phone.HAS_PHONE_NUMBER + " > 0 and " + ContactsContract.CommonDataKinds
                                    .Phone.TYPE + "=" + CommonDataKinds.Phone.TYPE_MOBILE,
                            null,
                            CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
                    );

            if (cursor != null) {
                while (cursor.moveToNext() && !isCancelled()) {
                    String name =
                            cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber =
                            cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)).replaceAll("[^\\d+]", "");

                    FavoriteNumber friend = new FavoriteNumber();
                    friend.setLabel(name);
                    friend.setNumber(phoneNumber);
                    // Every number is recorded here, before the duplicate check, so phoneNumbers
                    // can hold repeats that contacts does not.
                    phoneNumbers.add(phoneNumber);
                    friend.setFavorite(jiringiContacts.indexOf(phoneNumber) != -1 ? true : false);

                    // Skip numbers that are already in the list
                    FavoriteNumber tmp = new FavoriteNumber();
                    tmp.setNumber(phoneNumber);
                    if (!contacts.contains(tmp))
                        contacts.add(friend);
                }
                cursor.close();
            }
            return null;
        }

        /**
         * Runs on the UI thread after loading finishes; it shows either the list or the empty view
         * and always hides the indicator.
         */
        protected void showContacts(Void result) {
            super.onPostExecute(result);

            if (isCancelled()) { // could have been canceled while executing
                return;
            }

            PersianDate myDate = new PersianDate();

            // Check contacts against the server at most once a day
            if (QuanorenApplication.isOnline() && !AppPreferences.getInstance().getDate().equals(myDate.getYear() + "/" + myDate.getMonth() + "/" + myDate.getDay()))
                toggleHelpMenu();
            // For an empty result the search box is left disabled, because only the non-empty
            // branch enables it.
            if (contacts == null || contacts.size() == 0) {
                contactListView.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);

            } else {
                adapter = new ContactListAdapter(contacts, ContactListActivity.this, favoriteType, addToFavorites);
                contactListView.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
                contactListView.setAdapter(adapter);
                contactListView.setFastScrollEnabled(false);
                searchInput.setEnabled(true);
            }
            loadingIndicator.setVisibility(View.INVISIBLE);
        }


        @Override
        protected Void doInBackground(Void... urls) {
            return loadContacts(urls);
        }


        @Override
        protected void onPostExecute(Void result) {
            showContacts(result);
        }
    }

}
