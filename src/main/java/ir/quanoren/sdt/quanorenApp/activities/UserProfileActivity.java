/*
 * Shows the signed-in user's profile. onCreate binds the views, sets up the toolbar edit icon that
 * opens EditUserProfileActivity, and, when online, requests the profile through toggleHelpMenu. A
 * successful response goes to showProfile, which fills the text fields, publishes and persists the
 * profile, and loads the avatar with Picasso, saving the downloaded bitmap to profile_image.jpg in
 * the files directory. onResume refills the same fields from the profile stored in AppPreferences
 * and the avatar from that file through onRefresh, so the screen shows stored data until a network
 * response replaces it. ButterKnife.bind must run before any method touches the view fields.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseActivity {

    //<editor-fold  Binding View
    @BindView(R.id.user_profile_txt_user_name) DPTextView txtName;
    @BindView(R.id.user_profile_txt_family) DPTextView txtFamily;
    @BindView(R.id.user_profile_txt_phone_number) DPTextView txtPhoneNumber;
    @BindView(R.id.user_profile_txt_email) DPTextView txtEmail;
    @BindView(R.id.user_profile_txt_birth_date) DPTextViewNumber txtBirthDate;
    @BindView(R.id.user_profile_txt_state) DPTextView txtState;
    @BindView(R.id.user_profile_txt_city) DPTextView txtCity;
    @BindView(R.id.user_profile_txt_national_code) DPTextView txtNationalCode;
    /**
     * Made VISIBLE when a profile request starts; it is removed with GONE after an avatar loads or
     * on resume, and set INVISIBLE on every failure path and when there is no avatar URL.
     */
    @BindView(R.id.avloadingIndicatorView) AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.profile_img_user) CircleImageView imgUserProfile;
    //</editor-fold>
    //////////////////////variables//////////////////////
    ApiClient apiProvider = ApiClient.getInstance();
    /**
     * Retrofit service taken from the shared ApiClient instance; toggleHelpMenu enqueues
     * getProfile on it, so results arrive later through callbacks.
     */
    ApiService userApi = apiProvider.getApiServiceInstance();
    /**
     * Keeps the Picasso Target in a field, because Picasso holds targets only weakly and an
     * anonymous Target referenced nowhere else could be collected before the bitmap arrives.
     */
    Target avatarTarget;
    /////////////////////Methods////////////////////////

    private void showProfile(ProfileResponseModel profileModel) {
        // Publishes the profile to the application-wide static field first, then mirrors it into
        // the views and saves it with AppPreferences so onResume can redisplay it without a
        // request.
        QuanorenApplication.profile = profileModel.profile;
        txtName.setText(profileModel.profile.name);
        txtFamily.setText(profileModel.profile.familyName);
        txtEmail.setText(profileModel.profile.email);
        txtBirthDate.setText(profileModel.profile.birthDate);
        // The phone number view is filled from userName, the same mapping onResume uses.
        txtPhoneNumber.setText(profileModel.profile.userName);
        txtState.setText(profileModel.profile.provinceName);
        txtCity.setText(profileModel.profile.cityName);
        txtNationalCode.setText(profileModel.profile.nationalCode);
        AppPreferences.getInstance().saveProfile(profileModel.profile);

        // Treats null, blank, and the literal text null in any case with spaces ignored as no
        // avatar; for example " NULL " trims and lowercases to "null" and takes the default-image
        // branch.
        if (profileModel.profile.avatarURL != null && !profileModel.profile.avatarURL.trim().equals("") && !profileModel.profile.avatarURL.trim().toLowerCase().equals("null")) {
            // Picasso gets its context from QuanorenApplication.getCurrentActivity rather than
            // from this activity.
            Picasso.with(QuanorenApplication.getCurrentActivity()).load(profileModel.profile.avatarURL)
                    .into(avatarTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // The loaded bitmap is shown and also written to disk, so a later
                            // onResume can show the avatar through onRefresh without the network.
                            imgUserProfile.setImageBitmap(bitmap);
                            busyIndicator.setVisibility(View.GONE);
                            saveProfileImage(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed download shows the bundled user_image but leaves any
                            // previously saved image file in place.
                            imgUserProfile.setImageResource(R.drawable.user_image);
                            busyIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        } else {
            busyIndicator.setVisibility(View.INVISIBLE);
            imgUserProfile.setImageResource(R.drawable.user_image);
        }

    }


    /**
     * Sends an empty BaseRequestModel and shows the indicator first; each outcome either hands off
     * to showProfile or hides the indicator again.
     */
    private void toggleHelpMenu() {
        busyIndicator.setVisibility(View.VISIBLE);
        userApi.getProfile(new BaseRequestModel()).enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                String errorMessage;
                // HTTP success with a success status goes to showProfile; a failed status with a
                // null message returns without any dialog.
                if (response.isSuccessful()) {
                    final ProfileResponseModel payload = response.body();
                    if (payload.hasSuccessStatus()) {
                        showProfile(payload);
                        return;
                    } else {
                        busyIndicator.setVisibility(View.INVISIBLE);
                        if (payload.responseMessage == null)
                            return;
                        errorMessage = payload.responseMessage;
                    }
                } else {
                    busyIndicator.setVisibility(View.INVISIBLE);
                    // Any non-2xx HTTP status shows the generic network_problem text, not the
                    // server's message.
                    errorMessage = getResources().getString(R.string.network_problem);
                }

                // Both error paths with a message end here, showing it in a dialog with a fixed
                // title string.
                DialogUtils.showLoginErrorDialog(errorMessage, "اخطار");

            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                busyIndicator.setVisibility(View.INVISIBLE);
                // A transport failure, such as no connection or a timeout, shows the same message
                // as a non-2xx response.
                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "اخطار");
            }
        });
    }

    /**
     * Shows the edit icon inherited from BaseActivity and wires its click to the edit screen.
     */
    private void onFavoritesRequested() {

        editProfileIcon.setVisibility(View.VISIBLE);
        editProfileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the application's current activity is exactly this class, so a
                // click delivered while another screen is in front does nothing.
                if (QuanorenApplication.getCurrentActivity() != null && ((BaseActivity) QuanorenApplication.getCurrentActivity()).getClass().equals(UserProfileActivity.class)) {
                    if (QuanorenApplication.isOnline()) {
                        Intent favoriteIntent = new Intent(QuanorenApplication.getCurrentActivity(), EditUserProfileActivity.class);
                        favoriteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(favoriteIntent);
                    } else {

                        new MessageDialog.Builder(UserProfileActivity.this)
                                .setTitle("خطا")
                                .setShowToolbarTitle(true)
                                .setMessage(R.string.no_net_connection)
                                .setIcon(R.drawable.result_error)
                                .setPositiveButton("تلاش مجدد", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                        // Retry replays the icon's own click handler, so the
                                        // online check runs again, and each retry made while still
                                        // offline opens another dialog.
                                        editProfileIcon.callOnClick();
                                    }
                                })
                                .setNegativeButtonText("بعدا")
                                .create()
                                .show();

                    }
                }
            }
        });
    }


    /**
     * Returns the avatar from profile_image.jpg in the files directory, the path saveProfileImage
     * writes, and falls back to the bundled user_image when the file does not exist.
     */
    private Bitmap onRefresh() {
        File profileFile = new File(getFilesDir().getAbsolutePath() + "/profile_image.jpg");
        if (profileFile.exists()) {
            Bitmap imageBitmap = BitmapFactory.decodeFile(profileFile.getAbsolutePath());
            return imageBitmap;
        } else {
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_image);
            return imageBitmap;
        }
    }

    /**
     * Overwrites the file onRefresh reads; the data is PNG-encoded despite the .jpg name, which
     * BitmapFactory does not mind because it decodes by content, and PNG ignores the quality value
     * of 100.
     */
    private String saveProfileImage(Bitmap imageBitmap) {
        File profileFile = new File(getFilesDir().getAbsolutePath() + "/profile_image.jpg");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(profileFile.getPath());
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error is only logged and the path is still
            // returned.
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return profileFile.getPath();
    }

    //////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Must precede every view access, including the indicator that toggleHelpMenu shows a few
        // lines below.
        ButterKnife.bind(this);
        hideShortcutMenu();
        setTitleResource(R.string.user_profile);
        hideBottomMenu();

        // Registers the edit icon before any profile data arrives, so the edit screen is reachable
        // even if the request fails.
        onFavoritesRequested();

        // Hides the application's shared root layout while this screen is open.
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);

        // Fetches only when online; otherwise a confirm dialog offering retry and cancel is shown,
        // with this activity passed in.
        if (QuanorenApplication.isOnline()) {
            toggleHelpMenu();
        } else {
            DialogUtils.showActivityConfirmDialog("اخطار", "لطفا اتصال خود به اینترنت را بررسی نمایید.", "تلاش مجدد", "لغو", UserProfileActivity.this);
        }
    }


    //////////////////////////////////////////////////////

    @Override
    public void onLayoutReady() {
        // Makes the same decision as onCreate: fetch the profile when online, otherwise show the
        // retry dialog.
        if (QuanorenApplication.isOnline()) {
            toggleHelpMenu();
        } else {
            DialogUtils.showActivityConfirmDialog("اخطار", "لطفا اتصال خود به اینترنت را بررسی نمایید.", "تلاش مجدد", "لغو", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShowCaseClicked() {
        //do not something
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the zoom-out transition, then restores the shortcut menu and bottom arrow that
        // onCreate hid.
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);

        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When sFinishOnBack is set, the refresh from stored data is skipped.
        if (sFinishOnBack)
            return;
        // Because onResume follows onCreate, this hides the indicator that toggleHelpMenu has just
        // shown.
        busyIndicator.setVisibility(View.GONE);
        // Reads the profile that showProfile saved; with no stored profile, the views keep
        // whatever they already show.
        ProfileModel getProfile = AppPreferences.getInstance().getProfile();
        if (getProfile != null) {
            imgUserProfile.setImageBitmap(onRefresh());
            txtName.setText(getProfile.name);
            txtFamily.setText(getProfile.familyName);
            txtEmail.setText(getProfile.email);
            txtBirthDate.setText(getProfile.birthDate);
            txtPhoneNumber.setText(getProfile.userName);
            txtState.setText(getProfile.provinceName);
            txtCity.setText(getProfile.cityName);
            txtNationalCode.setText(getProfile.nationalCode);
        }
    }
}
