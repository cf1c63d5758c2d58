/*
 * Lets the user edit their profile: name, family name, e-mail, national code, birth date,
 * province, city and avatar. onCreate fills the fields from the shared QuanorenApplication.profile
 * and wires focus and click handlers that highlight one field container at a time. Province and
 * city lists come from asynchronous API calls; they are cached in stateList and cityList and
 * chosen through a picker that calls back into onLocationSelected. A picked avatar arrives through
 * onActivityResult, is shown, saved and uploaded by onRefresh. Typing a ten-digit national code
 * triggers an insurance inquiry that can fill name, family and birth date. The submit button sends
 * everything through toggleHelpMenu, then replaces the shared profile and saves the configuration
 * and profile to AppPreferences.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import com.dalterix.ui.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPerson;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPersonResponse;
import ir.quanoren.sdt.quanorenApp.models.LocationItemModel;
import ir.quanoren.sdt.quanorenApp.models.LocationRequestModel;
import ir.quanoren.sdt.quanorenApp.models.LocationsListResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.UserProfileDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserProfileActivity extends BaseActivity {


    /**
     * Service used by the location, avatar and profile calls below; both fields are set when the
     * activity object is built, before onCreate runs. The insurance inquiry gets its service from
     * ApiClient.getApiService() instead.
     */
    ApiClient apiManager3 = ApiClient.getInstance();
    ApiService apiService7 = apiManager3.getApiServiceInstance();

    @BindView(R.id.profile_img_user) CircleImageView profileImgUser;
    @BindView(R.id.busyIndicator) AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.edt_name) DPEditText editName;
    @BindView(R.id.edt_family) DPEditText editFamily;
    @BindView(R.id.edt_lanline) DpEditTextNumber editNationalCode;
    @BindView(R.id.edt_bdate) DPTextViewNumber editBirthDate;
    @BindView(R.id.edt_mobile) DPTextView editPhonerNumber;
    @BindView(R.id.edt_email) DPEditText editEmail;
    @BindView(R.id.edt_city) DPTextView editCity;
    @BindView(R.id.edt_state) DPTextView editState;
    @BindView(R.id.btn_update) RippleView rippleBtnSubmit;


    /**
     * Avatar file picked in onActivityResult and read by onRefresh for the upload; it stays null
     * until an image has been picked.
     */
    private File imageFile=null;



    @Override
    public void onShowCaseClicked() {

    }

    @BindView(R.id.ll_family) LinearLayout lyFamily;
    @BindView(R.id.ll_mobile) LinearLayout lyMobile;
    @BindView(R.id.ll_email) LinearLayout lyEmail;
    @BindView(R.id.ll_user_name) LinearLayout lyUserName;
    @BindView(R.id.ll_state) LinearLayout lyState;
    @BindView(R.id.ll_city) LinearLayout lyCity;
    @BindView(R.id.busyIndicatorState) AVLoadingIndicatorView busyIndicatorState;
    @BindView(R.id.busyIndicatorCity) AVLoadingIndicatorView busyIndicatorCity;
    @BindView(R.id.ll_national_code) LinearLayout lyNationalCode;
    @BindView(R.id.ll_birth_date) LinearLayout lyBirthDate;

    /**
     * Provinces cache; an empty list means they are not loaded yet, and tapping the province row
     * then loads them instead of opening the picker.
     */
    private ArrayList<LocationItemModel> stateList = new ArrayList<>();


    /**
     * Cities of the current province; it is cleared when the states reload or a different province
     * is picked, so a stale list is never shown.
     */
    private ArrayList<LocationItemModel> cityList = new ArrayList<>();
    /**
     * Province picked on this screen; while it is null, the submit falls back to the province id
     * stored as the tag of editState.
     */
    private LocationItemModel selectedState = null;
    /**
     * City picked on this screen, or the first city after a load; while it is null, the submit
     * falls back to the tag of editCity.
     */
    private LocationItemModel selectedCity = null;

    /**
     * Fetches the cities of stateId, preselects the first one, and opens the city picker only when
     * showPicker is true. The city row and its spinner are reset on every outcome.
     */
    private void loadCities(String stateId, boolean showPicker) {
        busyIndicatorCity.setVisibility(View.VISIBLE);
        // Disabling the row keeps a second tap from starting another request while this one is
        // running.
        lyCity.setEnabled(false);
        LocationRequestModel model = new LocationRequestModel(stateId);
        apiService7.getCities(model)
                .enqueue(new Callback<LocationsListResponseModel>() {
                    @Override
                    public void onFailure(Call<LocationsListResponseModel> call, Throwable t) {
                        busyIndicatorCity.setVisibility(View.INVISIBLE);
                        lyCity.setEnabled(true);

                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                    }

                    @Override
                    public void onResponse(Call<LocationsListResponseModel> call, Response<LocationsListResponseModel> response) {
                        busyIndicatorCity.setVisibility(View.INVISIBLE);
                        lyCity.setEnabled(true);
                        String message = "خطایی سمت سرور";
                        // Three outcomes reach the error dialog: an HTTP failure shows the default
                        // message, a non-success status shows the server's message, and a
                        // non-success status with no message returns without any dialog.
                        if (response.isSuccessful()) {
                            if (response.body().responseStatus.equals("success")) {
                                // The first city becomes the selection, so a province change never
                                // leaves the city empty after the load succeeds.
                                cityList = response.body().locations;
                                editCity.setText(cityList.get(0).locationName);
                                selectedCity = cityList.get(0);

                                // The flag lets onLocationSelected tell city items from province
                                // items, because both lists go to the same picker callback.
                                for (LocationItemModel locationItemModel : cityList) {
                                    locationItemModel.isCity = true;
                                }
                                // The picker is shown only while this activity is still the
                                // current one, so a late response does not open a dialog over
                                // another screen.
                                if(showPicker && QuanorenApplication.getCurrentActivity().getClass().equals(EditUserProfileActivity.class))
                                    DialogUtils.showLocationPicker("لیست شهر ها",cityList,EditUserProfileActivity.this);
                                return;
                            } else if (response.body().responseMessage != null)
                                message = response.body().responseMessage;
                            else
                                return;
                        }
                        DialogUtils.showLoginErrorDialog(message, "خطا");

                    }
                });
    }

    /**
     * Fetches the provinces into stateList and opens the province picker when showPicker is true.
     * Errors follow the same rules as loadCities, but the default message is the network-problem
     * string.
     */
    private void loadStates(boolean showPicker){
        busyIndicatorState.setVisibility(View.VISIBLE);
        lyState.setEnabled(false);
        apiService7.getProvinces(new BaseRequestModel())
                .enqueue(new Callback<LocationsListResponseModel>() {
                             @Override
                             public void onFailure(Call<LocationsListResponseModel> call, Throwable t) {
                                 busyIndicatorState.setVisibility(View.INVISIBLE);
                                 lyState.setEnabled(true);
                                 DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                             }

                             @Override
                             public void onResponse(Call<LocationsListResponseModel> call, Response<LocationsListResponseModel> response) {
                                 busyIndicatorState.setVisibility(View.INVISIBLE);
                                 lyState.setEnabled(true);
                                 String message = getResources().getString(R.string.network_problem);
                                 if (response.isSuccessful()) {
                                     if (response.body().hasSuccessStatus()) {
                                         stateList = response.body().locations;
                                         // Cities belong to the old province list, so they are
                                         // dropped; the city row then loads again from the
                                         // selected or stored province.
                                         cityList.clear();

                                         if(showPicker && QuanorenApplication.getCurrentActivity().getClass().equals(EditUserProfileActivity.class))
                                             DialogUtils.showLocationPicker("لیست استان ها",stateList,EditUserProfileActivity.this);

                                         return;
                                     } else if (response.body().responseMessage != null)
                                         message = response.body().responseMessage;
                                     else
                                         return;
                                 }
                                 DialogUtils.showLoginErrorDialog(message, "خطا");
                             }
                         }
                );
    }

    /**
     * Uploads the picked avatar in imageFile together with the decrypted API token, each as its
     * own RequestBody. It is called only from onActivityResult, after imageFile has been set.
     */
    private void onRefresh() {
        busyIndicator.setVisibility(View.VISIBLE);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),
                this.imageFile
        );


        RequestBody nameApiKey = RequestBody.create(MediaType.parse("text/plain"), AppPreferences.getInstance().getDecryptedApiToken());

        apiService7.updateAvatar(requestFile, nameApiKey)
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        busyIndicator.setVisibility(View.INVISIBLE);
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem),"خطا");
                    }

                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                        busyIndicator.setVisibility(View.INVISIBLE);
                        String message = "خطا در ثبت تصویر پروفایل";
                        // An HTTP success with a non-success status keeps the default message; an
                        // HTTP failure shows the HTTP status message from response.message()
                        // instead.
                        if (response.isSuccessful()) {
                            if (response.body().hasSuccessStatus()) {


                                // isFinishing guards the dialog, because the response can arrive
                                // after the user has left the screen.
                                if(!isFinishing())
                                    new MessageDialog.Builder(EditUserProfileActivity.this)
                                            .setMessage("تصویر پروفایل با موفقیت تغییر یافت")
                                            .setIcon( R.drawable.transaction_select)
                                            .setPositiveButtonText("تایید")

                                            .create().show();

                                return;
                            }

                        }
                        else
                        {
                            message = response.message();
                        }
                        DialogUtils.showLoginErrorDialog(message,"خطا");
                    }
                });
    }

    /**
     * Builds a ProfileModel from the visible fields and current selections and sends it as the
     * profile update; it is the submit action. A progress dialog covers the request and is
     * dismissed on both success and failure.
     */
    private void toggleHelpMenu() {


        String name = editName.getText().toString();
        String family = editFamily.getText().toString();
        String email = editEmail.getText().toString();
        String username = editPhonerNumber.getText().toString();
        String bdate = editBirthDate.getText().toString();
        // A city picked on this screen wins; otherwise the id stored as the tag in onCreate is
        // used; with neither, the id is null. Example: nothing picked and a stored cityId of 12
        // gives "12".
        String cityId= selectedCity ==null? (editCity.getTag() == null ? null : editCity.getTag().toString()): selectedCity.locationId;
        String provinceId = selectedState ==null? (editState.getTag() == null ? null : editState.getTag().toString()): selectedState.locationId;

        String nationalCode = editNationalCode.getText().toString();



        final ProfileModel profileModel = new ProfileModel();
        profileModel.name = name;
        profileModel.familyName = family;
        profileModel.email = email;
        profileModel.userName = username;
        profileModel.birthDate = bdate;
        profileModel.cityId = cityId;
        profileModel.provinceId = provinceId;
        profileModel.nationalCode = nationalCode;
        // Names are read from the text views, so they match whatever the pickers or the stored
        // profile last put there.
        profileModel.provinceName = editState.getText().toString();
        profileModel.cityName = editCity.getText().toString();


        // It creates the dialog only if none exists, so a second submit while one is showing does
        // not stack dialogs.
        onFavoritesRequested();
        apiService7.updateProfile(profileModel)
                .enqueue(new Callback<UserProfileDataModel>() {
                    @Override
                    public void onFailure(Call<UserProfileDataModel> call, Throwable t) {
                        // Dismissed before the error dialog, so the user is not left behind a
                        // spinner.
                        onContactsRequested();
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                    }

                    @Override
                    public void onResponse(Call<UserProfileDataModel> call, Response<UserProfileDataModel> response) {

                        onContactsRequested();
                        String message = "خطا در ثبت اطلاعات";
                        if (response.isSuccessful()) {
                            if (response.body().status.equals("success")) {

                                if(!isFinishing()) {
                                    new MessageDialog.Builder(EditUserProfileActivity.this)
                                            .setMessage("پروفایل شما با موفقیت به روزرسانی شد")
                                            .setIcon(R.drawable.transaction_select)
                                            .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                                    // Confirming the success dialog leaves the screen
                                                    // through the normal back handling.
                                                    EditUserProfileActivity.this.onBackPressed();
                                                }
                                            })

                                            .create().show();
                                }

                                // The global profile becomes the model that was sent, not the one
                                // the server returned. The avatar bitmap and URL are carried over
                                // onto profileModel.
                                if (QuanorenApplication.profile != null) {
                                    profileModel.bitmapAvatar = QuanorenApplication.profile.bitmapAvatar;
                                    profileModel.avatarURL = QuanorenApplication.profile.avatarURL;
                                }
                                QuanorenApplication.profile = profileModel;
                                ConfigResponseModel configResponseModel =  AppPreferences.getInstance().getConfiguration();
                                // The wallet flag comes from the server's returned profile:
                                // has_wallet equal to 1 means true, and any other value means
                                // false.
                                configResponseModel.configuration.user_has_wallet = response.body().profile.has_wallet == 1;
                                AppPreferences.getInstance().saveConfiguration(configResponseModel);
                                // The stored profile is the server's copy, while the in-memory
                                // profile above is the sent model, so the two can differ.
                                AppPreferences.getInstance().saveProfile(response.body().profile);
                                return;
                            } else
                                message = response.body().message;
                        }
                        DialogUtils.showLoginErrorDialog(message, "خطا");
                    }
                });


    }

    /**
     * Shared progress dialog; null means none is showing. toggleHelpMenu, the two helpers below
     * and the insurance response all use it.
     */
    public ProgressDialog progressDialog;



    /**
     * Shows a progress dialog only when none exists; onContactsRequested clears the field so the
     * next call builds a fresh dialog.
     */
    private void onFavoritesRequested() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("در حال برقراری ارتباط با سرور");
            progressDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog and clears the field. If the field is null, the exception is
     * caught and only printed.
     */
    private void onContactsRequested() {

        try {
            // A dialog that is no longer showing is kept, not nulled, so onFavoritesRequested will
            // not create another one while it is set.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Writes the avatar as a JPEG at quality 90 to profile_image.jpg in the app's files directory,
     * then adds a copy to the shared image store. A null bitmap, for example from a failed decode,
     * is skipped.
     */
    void saveProfileImageToFile(Bitmap bitmap)
    {
        if (bitmap == null)
            return;
        try {

            // The fixed name means each new avatar overwrites the previous file.
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "profile_image"+ ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();


            // Any failure here or in the file write is printed and swallowed, so the avatar upload
            // still goes ahead.
            MediaStore.Images.Media.insertImage(getContentResolver(),file.getAbsolutePath(),file.getName(),file.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at path into an ARGB_8888 bitmap, closing the stream in finally. It
     * returns null when the file cannot be opened or read, and BitmapFactory also returns null for
     * data it cannot decode.
     */
    public Bitmap decodeBitmapFile(String path)
    {
        try {
            File file2 = new File(path);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig =  android.graphics.Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(file2);
            try {
                return BitmapFactory.decodeStream(in, null, bmOptions);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Called with the item chosen in the province or city picker
    public void onLocationSelected(LocationItemModel model) {
        // City items come only from loadCities, which flags them, so this branch never reloads
        // anything.
        if (model.isCity) {
            editCity.setText(model.locationName);
            selectedCity = model;
            return;
        }
        // Picking the province that is already selected keeps the current city and skips the
        // reload.
        if (selectedState != null && selectedState.locationId.equals(model.locationId)) {
            return;
        }
        editState.setText(model.locationName);
        selectedState = model;
        // A different province invalidates the city. The city and the cached cities are cleared,
        // and the new province's cities are loaded without opening the picker.
        editCity.setText("");
        selectedCity = null;
        cityList.clear();
        loadCities(model.locationId, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1005 is the one this screen uses to start CaptureImageActivity. Both codes
        // handle the result the same way; they differ only in when the shared profile's bitmap is
        // updated relative to the file save.
        switch (requestCode){
            case 1004:

                if(resultCode == RESULT_OK)
                {
                   // The picked image comes back as a Uri in the imageUri extra, and its path is
                   // used directly as a file path.
                   Uri fileUri =  (Uri) data.getExtras().get("imageUri");

                    if(fileUri!=null)
                    {
                        Bitmap bitmap = decodeBitmapFile(fileUri.getPath());
                        this.imageFile = new File(fileUri.getPath());
                        profileImgUser.setImageBitmap(bitmap);
                        // QuanorenApplication.profile is non-null here, because onCreate creates it
                        // when absent.
                        QuanorenApplication.profile.bitmapAvatar = bitmap;
                        saveProfileImageToFile(bitmap);
                    }
                    else
                    {
                        // A missing Uri or a cancelled result returns before onRefresh, so nothing
                        // is uploaded.
                        return;
                    }

                }
                else
                {
                    return;
                }
                break;
            case 1005:
                if(resultCode == RESULT_OK) {

                    Uri fileUri =  (Uri) data.getExtras().get("imageUri");

                    if(fileUri!=null)
                    {
                        Bitmap bitmap = decodeBitmapFile(fileUri.getPath());
                        this.imageFile = new File(fileUri.getPath());
                        profileImgUser.setImageBitmap(bitmap);
                        saveProfileImageToFile(bitmap);
                        QuanorenApplication.profile.bitmapAvatar  =bitmap;
                    }
                    else
                    {
                        return;
                    }

                }
                else
                {
                    return;
                }
                break;
            default:
                // Other request codes are ignored and never reach the upload.
                return;
        }



        // Reached only after a successful pick with a Uri, once imageFile has been set.
        onRefresh();
    }

    /**
     * Binds the views, installs the field handlers, makes sure a shared profile exists, fills the
     * fields from it, and loads its avatar. Provinces are fetched up front only when the profile
     * has no province id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        ButterKnife.bind(this);
        setTitleResource(R.string.edit_profile);
        hideBottomMenu();
        // Each focus listener marks its own container with back_enable and all the others with
        // back_disable. The boolean is ignored, so the same change runs on both focus gain and
        // focus loss.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_enable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        editFamily.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lyFamily.setBackgroundResource(R.drawable.back_enable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        editPhonerNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_enable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_enable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });
        editNationalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_enable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });
        // The birth-date row is not editable text, so a tap both highlights it and opens the date
        // picker.
        lyBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_enable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                // A stored date that is not in year/month/day form can throw outside the picker's
                // own catch, for example an index error for "1370"; the picker is then opened
                // again with no preset date.
                try {
                    showBirthDatePicker(editBirthDate.getText().toString().trim());
                }
                catch (Exception e)
                {
                    showBirthDatePicker("");
                }

            }

        });

        lyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Highlighting and the picker happen only with a cached list; otherwise
                // loadStates(true) opens the picker once the load succeeds.
                if(stateList.size()>0){

                    lyFamily.setBackgroundResource(R.drawable.back_disable);
                    lyUserName.setBackgroundResource(R.drawable.back_disable);
                    lyMobile.setBackgroundResource(R.drawable.back_disable);
                    lyEmail.setBackgroundResource(R.drawable.back_disable);
                    lyState.setBackgroundResource(R.drawable.back_enable);
                    lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                    lyCity.setBackgroundResource(R.drawable.back_disable);
                    lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                    DialogUtils.showLocationPicker("لیست استان ها",stateList,EditUserProfileActivity.this);
                }
                else
                    loadStates(true);

            }
        });
        lyCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A cached city list wins. Without one, a province picked on this screen takes
                // priority over the stored profile's province. With neither, the tap does
                // nothing.
                if(cityList.size()>0){

                    lyFamily.setBackgroundResource(R.drawable.back_disable);
                    lyUserName.setBackgroundResource(R.drawable.back_disable);
                    lyMobile.setBackgroundResource(R.drawable.back_disable);
                    lyEmail.setBackgroundResource(R.drawable.back_disable);
                    lyState.setBackgroundResource(R.drawable.back_disable);
                    lyCity.setBackgroundResource(R.drawable.back_enable);
                    lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                    lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                    DialogUtils.showLocationPicker("لیست شهر ها",cityList,EditUserProfileActivity.this);
                }
                else if(selectedState == null && QuanorenApplication.profile != null && QuanorenApplication.profile.provinceId != null && !QuanorenApplication.profile.provinceId.equals(""))
                {

                    // The stored profile's province is used because no province was picked here,
                    // and the picker opens once the cities arrive.
                    loadCities(QuanorenApplication.profile.provinceId,true);
                }
                else if(selectedState == null)
                {
                    return;
                }
                else
                {
                    loadCities(selectedState.locationId,true);
                }


            }
        });

        lyNationalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_enable);
            }
        });

        // When the national code can still be edited, the user is first shown a notice, and only
        // its positive button submits; otherwise the submit runs at once.
        rippleBtnSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(editNationalCode.isEnabled())
                {

                    if(!isFinishing())
                        new MessageDialog.Builder(EditUserProfileActivity.this)
                                .setTitle("توجه")
                                .setShowToolbarTitle(true)
                                .setMessage(R.string.national_code_msg)
                                .setIcon( R.drawable.info_blue_new)
                                .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                        toggleHelpMenu();
                                    }
                                })
                                .setNegativeButtonText("تکمیل اطلاعات")

                                .create().show();
                }
                else
                    toggleHelpMenu();
            }
        });
        // Makes sure a shared profile exists before the field setup below reads it; a new one
        // starts with only the user name, set from AppPreferences.
        if (QuanorenApplication.profile == null) {
            QuanorenApplication.profile = new ProfileModel();
            QuanorenApplication.profile.userName = AppPreferences.getInstance().getMySimCardNumber();

        }

        profileImgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditUserProfileActivity.this,CaptureImageActivity.class);
                // The result comes back to onActivityResult under code 1005.
                startActivityForResult(intent,1005);
            }
        });

        editName.setText(QuanorenApplication.profile.name);
        editFamily.setText(QuanorenApplication.profile.familyName);
        editBirthDate.setText(QuanorenApplication.profile.birthDate);
        editEmail.setText(QuanorenApplication.profile.email);
        editPhonerNumber.setText(QuanorenApplication.profile.userName);
        editNationalCode.setText(QuanorenApplication.profile.nationalCode);
        // A stored national code locks the field, so it can be entered only while the profile has
        // none.
        editNationalCode.setEnabled(editNationalCode.getText().toString().equals(""));
        editNationalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An inquiry starts each time the code is exactly ten characters long;
                // fetchInsuranceInfo skips it while the birth date is empty.
                if(editNationalCode.getText().toString().length() == 10)
                    fetchInsuranceInfo(editNationalCode.getText().toString(),editBirthDate.getText().toString());
            }
        });
        editBirthDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A birth-date change also starts the inquiry, so picking a date after entering
                // the code still runs it.
                if(editNationalCode.getText().toString().length() == 10)
                    fetchInsuranceInfo(editNationalCode.getText().toString(),editBirthDate.getText().toString());
            }
        });
        editState.setText(QuanorenApplication.profile.provinceName);
        // The tags keep the stored ids, so the submit can send them when no new province or city
        // is picked.
        editState.setTag(QuanorenApplication.profile.provinceId);
        editCity.setText(QuanorenApplication.profile.cityName);
        editCity.setTag(QuanorenApplication.profile.cityId);

        // An in-memory bitmap wins over the URL, so a freshly picked avatar shows even before it
        // has been uploaded.
        if(QuanorenApplication.profile.bitmapAvatar!=null) {
            profileImgUser.setImageBitmap(QuanorenApplication.profile.bitmapAvatar);
        }else if(QuanorenApplication.profile.avatarURL!=null && !QuanorenApplication.profile.avatarURL.trim().equals("") && !QuanorenApplication.profile.avatarURL.trim().toLowerCase().equals("null")){
            busyIndicator.setVisibility(View.VISIBLE);
            Picasso.with(QuanorenApplication.getCurrentActivity()).load(QuanorenApplication.profile.avatarURL).into(profileImgUser, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    EditUserProfileActivity.this.busyIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    EditUserProfileActivity.this.busyIndicator.setVisibility(View.INVISIBLE);
                    EditUserProfileActivity.this.profileImgUser.setImageResource(R.drawable.user_image);
                }
            });
        }else{
            profileImgUser.setImageResource(R.drawable.user_image);
        }
        // With a stored province, the states are loaded only when the province row is tapped.
        if (QuanorenApplication.profile == null || QuanorenApplication.profile.provinceId == null || QuanorenApplication.profile.provinceId.equals(""))
            loadStates(false);

    }


    /**
     * Asks the insurance service about the person, sending the national code and the first part of
     * the birth date as the year; the first result can overwrite name, family and birth date.
     */
    void fetchInsuranceInfo(String nationalCode,String birthDate){
        // Takes up to the first four characters: "1370/05/12" gives "1370", "13" gives "13", and
        // "" gives "", which skips the call.
        String year = birthDate.substring(0,birthDate.length() <4? birthDate.length(): 4);
        Log.d("InsInfoFragment2", "CheckAndRequesCheckAndRequesCheckAndRequesCheckAndReques");
        if(!year.equals(""))
        {
        InsuranceInquiryPerson insuranceInquiryPerson = new InsuranceInquiryPerson();
        insuranceInquiryPerson.setNational_code(nationalCode);
        // The year is parsed as an integer, so it must be all digits, with no separator, within
        // its first four characters.
        insuranceInquiryPerson.setBirth_year(Integer.parseInt(year));
        ApiClient.getApiService().inquireInsurance(insuranceInquiryPerson).enqueue(new Callback<List<InsuranceInquiryPersonResponse>>() {
            @Override
            public void onResponse(Call<List<InsuranceInquiryPersonResponse>> call, Response<List<InsuranceInquiryPersonResponse>> response) {
                // The shared dialog is dismissed if one exists, but the field is not cleared here.
                if(progressDialog!=null)
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d("InsInfoFragment2", "Response " + new Gson().toJson(response.body()));
                    // Only the first result is used, and only when its response code is 0.
                    if (response.body().get(0).getResponse_code() == 0) {
                        editName.setText(response.body().get(0).getName());
                        editFamily.setText(response.body().get(0).getFamily());
                        // The returned date is taken as eight digits and rebuilt with slashes:
                        // "13700512" becomes "1370/05/12".
                        String inquiredBirthDate = response.body().get(0).getBirthDate().substring(0, 4)+"/"+response.body().get(0).getBirthDate().substring(4, 6)+ "/"+response.body().get(0).getBirthDate().substring(6, 8);
                        // Setting the date fires the birth-date watcher and a new inquiry; when
                        // that inquiry returns the same date, this check stops any further update,
                        // which ends the cycle.
                        if (!inquiredBirthDate.equals(editBirthDate.getText().toString()))
                            editBirthDate.setText(inquiredBirthDate);
                    }

                } else {
                    Log.d("InsInfoFragment2", "Response fail");
                }
            }

            @Override
            public void onFailure(Call<List<InsuranceInquiryPersonResponse>> call, Throwable t) {
                Log.d("InsInfoFragment2", "Response OnFailure");
            }
        });

        }
    }


    @Override
    protected void onDestroy() {
        Log.d("EditUser", "onDestroy: ");
        super.onDestroy();
    }

    /**
     * Shows a dialog with a Persian date picker, preset from birthday when it parses as
     * year/month/day, and writes the picked date to editBirthDate on confirm.
     */
    public void showBirthDatePicker(final String birthday) {


        // A one-element array, so the anonymous listeners can change a value that is captured as
        // final.
        final String[] birthDay = {""};

        final Dialog dialog = new Dialog(this,R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DPTextView confirmation = (DPTextView) dialog
                .findViewById(R.id.dialog_txt_confirmation);


        DPTextView cancelmation = (DPTextView) dialog
                .findViewById(R.id.dialog_txt_cancel);
        confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is empty until the picker reports a change, so confirming without
                // moving the picker leaves the field as it was.
                if (!birthDay[0].equals("")) {
                    editBirthDate.setText(birthDay[0]);

                }
                dialog.dismiss();
            }
        });
        cancelmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                birthDay[0] = "";
                dialog.dismiss();
            }
        });

        PersianDatePicker picker;

        picker = (PersianDatePicker) dialog.findViewById(R.id.profile_edit_date_picker);

        PersianDate persianDate = new PersianDate();

        try {


            // "1370/05/12" splits into 1370, 5 and 12. A non-numeric part is caught below and the
            // picker keeps its default date; other parse errors reach the caller.
            if(!birthday.equals(""))
            {
                persianDate.setPersianDate(Integer.parseInt(birthday.split("/")[0])
                        , Integer.parseInt(birthday.split("/")[1])
                        , Integer.parseInt(birthday.split("/")[2]));

                picker.setDisplayPersianDate(persianDate);
            }



        }
        catch (NumberFormatException e)
        {
        }


        // Birth years cannot be later than the current Persian year.
        picker.setMaxYear(new PersianDate().getYear());
        picker
                .setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(int year, int month, int day) {

                        // The date is built as year/month/day with the month and day padded to two
                        // digits before PriceFormatter.formatNumber is applied to each part: year
                        // 1370, month 5, day 3 gives parts "1370", "05" and "03".
                        String strYear = String.valueOf(year);
                        strYear = PriceFormatter.formatNumber(strYear);
                        String strMonth = String.valueOf(month);
                        if (strMonth.length() == 1)
                            strMonth = "0" + strMonth;
                        strMonth = PriceFormatter.formatNumber(strMonth);
                        String strDay = String.valueOf(day);
                        if (strDay.length() == 1)
                            strDay = "0" + strDay;
                        strDay = PriceFormatter.formatNumber(strDay);
                        String date2 = strYear + "/" + strMonth + "/" + strDay;
                        birthDay[0] = date2;

                    }
                });
        // The chosen date is stored only through the confirm listener, so dismissing by a tap
        // outside the dialog keeps the field unchanged.
        dialog.show();




    }





}
