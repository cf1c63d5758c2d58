/*
 * Settings screen that lets the user turn an app-entry password on or off through the server,
 * store a four-character wallet password from the fingerprint row, toggle announcements, open a
 * saved quick charge, sign out, and download and install an app update. Each row's click listener
 * is wired in onCreate. The password rows open showWalletPasswordDialog, which hands off to
 * sendPasswordSet or clearPassword, and their callbacks update both AppPreferences and the
 * chkSetPassword switch. The update path runs toggleHelpMenu, then startUpdateWithPermission,
 * possibly onRequestPermissionsResult, then downloadUpdate, whose listeners drive the dialog, a
 * progress notification and finally installApk. The flags updateInProgress, updateRequested and
 * passwordRequestPending coordinate these asynchronous callbacks.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.wang.avi.AVLoadingIndicatorView;
import com.zcw.togglebutton.ToggleButton;
import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PasswordSetModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.NetworkUtils;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the settings layout; the title, menu, progress-dialog helpers and the hooks
 * overridden here come from BaseActivity.
 */
public class SettingActivity extends BaseActivity {
    /**
     * ButterKnife assigns these views during ButterKnife.bind(this) in onCreate, so they are null
     * until setContentView and bind have run.
     */
    @BindView(R.id.setting_check_box_active_password)
    ToggleButton chkSetPassword;
    @BindView(R.id.rl_setting_noti)
    RelativeLayout rl_noti;
    @BindView(R.id.rl_setting_pass)
    RelativeLayout rl_pass;
    @BindView(R.id.rel_setting_quick_charge)
    RelativeLayout rl_charge;
    @BindView(R.id.avloadingIndicatorView_setting_chk_password)
    AVLoadingIndicatorView busyPassword;
    @BindView(R.id.setting_check_box_recive_announsment)
    ToggleButton chkAnnounceMent;
    @BindView(R.id.rel_setting_finger_print)
    RelativeLayout relativeFingerPrint;
    @BindView(R.id.rel_setting_change_wallet_password)
    RelativeLayout relChangeWalletPassword;
    @BindView(R.id.receiver_list_layout)
    RelativeLayout receiverLayout;
    @BindView(R.id.rel_setting_exit_app)
    RelativeLayout relExitApp;
    @BindView(R.id.rel_update_parent)
    RelativeLayout relUpdate;

    /**
     * Update dialog saved by toggleHelpMenu before storage permission is requested, so
     * onRequestPermissionsResult can resume downloadUpdate with the same dialog once access is
     * granted.
     */
    private MessageDialog pendingUpdateDialog;
    /**
     * Id returned by PRDownloader for the running update download; the cancel button built in
     * onStartOrResume passes it to PRDownloader.cancel.
     */
    int downloadId;
    /**
     * Both are created only when showDownloadProgress runs with init true, so they stay null until
     * the download first starts; that is why the completion and error handlers check
     * notificationBuilder before use.
     */
    private android.app.NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last text typed into the onRefresh dialog, assigned before its four-character length check
     * and then saved to preferences.
     */
    String walletPassword;

    @Override
    public void onLoadFinished() {


    }


    /**
     * Shows a single-button message dialog on the application's current activity rather than on
     * this one. Any dismissal runs the listener that launches ChargeSimActivity, so the
     * quick-charge row falls back to the charge screen after the user reads the message.
     */
    @Override
    public void showDialogMessage(String message) {
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(),R.style.NewDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);

        // With back and outside taps blocked, the OK ripple is the user's only way to close the
        // dialog, so the charge screen opens only after that tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_description);
        txtDescription.setText(message);

        RippleView ripple_ok = (RippleView) dialog.findViewById(R.id.ripple_ok);
        ripple_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChargeSimActivity.launch(SettingActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // bind must follow setContentView, because it looks up the annotated ids in the inflated
        // layout.
        ButterKnife.bind( this );
        setTitleResource(R.string.setting);
        hideBottomMenu();
        // Hides the application object's shared rootLayout along with the bottom and shortcut
        // menus; the overridden finish makes the shortcut menu and menu arrow visible again on the
        // way out.
        QuanorenApplication.getInstance().rootLayout.setVisibility( View.GONE);

        hideShortcutMenu();

        // The switch starts in the state of the stored password flag, and its tag records the same
        // state as the text true or false.
        if ((AppPreferences.getInstance().hasPassword())) {
            chkSetPassword.setToggleOn();
            chkSetPassword.setTag("true");
        } else {
            chkSetPassword.setToggleOff();
            chkSetPassword.setTag("false");
        }

        if (AppPreferences.getInstance().isNotificationEnabled())
            chkAnnounceMent.setToggleOn();
        else
            chkAnnounceMent.setToggleOff();
        // Taps on the switch are routed through the row, so the online and profile checks in
        // rl_pass's listener apply to both.
        chkSetPassword.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_pass.performClick();
            }
        } );

        relExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button starts the sign-out in onFavoritesRequested; the isFinishing
                // check keeps the dialog from being shown on an activity that is already closing.
                if (!isFinishing())
                    new MessageDialog.Builder( SettingActivity.this )
                            .setTitle("خروج")
                            .setDismissOnClick(true)
                            .setIcon( R.drawable.info_blue_new )
                            .setMessage("آیا از حساب کاربری خارج می شوید؟")
                            .setPositiveButton("خروج", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    onFavoritesRequested();
                                }
                            })
                            .setNegativeButtonText("لغو")
                            .create().show();
            }
        });


        // Callers can open this screen with the extra action set to password_set to show the
        // password dialog at once. This path skips the online and profile checks that the password
        // row performs, and any other action value is ignored.
        Bundle bun = getIntent().getExtras();
        if (bun != null && bun.containsKey("action")) {
            String action = bun.getString("action");
            if (action != null) {
                if ("password_set".equals( action )) {
                    // The argument is true when no password is stored, so the dialog will enable
                    // one; false means it will disable the current one.
                    showWalletPasswordDialog(!AppPreferences.getInstance().hasPassword());
                }
            }
        }

        rl_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a saved quick-charge model, the charge screen opens prefilled and this
                // screen closes. With none, showDialogMessage explains the situation and opens the
                // charge screen without a model once the dialog is dismissed.
                if (AppPreferences.getInstance().getQuickChargeConfiguration() != null) {
                    PaySimChargeModel model = AppPreferences.getInstance().getQuickChargeConfiguration();
                    ChargeSimActivity.launchWithModel(SettingActivity.this, model);
                    finish();
                } else {
                    showDialogMessage("هنوز تنظیماتی برای شارژ سریع تعیین نشده است");
                }
            }
        });

        relChangeWalletPassword.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        } );

        // Each toggle writes the new state straight to AppPreferences; announcements involve no
        // server call here.
        chkAnnounceMent.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {

                AppPreferences.getInstance().setNotificationEnabled( b );
            }
        });

        rl_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole row acts as a larger tap target for the announcement switch.
                chkAnnounceMent.toggle();
            }
        });

        rl_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Enabling or disabling the password needs the network and a profile with a
                // non-empty national code. Without the profile, the user is offered the chance to
                // complete it; without the network, an offline warning is shown.
                if (QuanorenApplication.isOnline()) {

                    ProfileModel profile1 = AppPreferences.getInstance().getProfile();
                    if (profile1 == null || profile1.nationalCode.equals("")) {
                        DialogUtils.showActivityConfirmDialog( "تکمیل پروفایل", "برای این کار ابتدا باید پروفایل خود را تکمیل کرده و کد ملی خود را وارد نمایید.", "تکمیل", "لغو", SettingActivity.this );
                    } else {
                        showWalletPasswordDialog(!AppPreferences.getInstance().hasPassword());
                    }
                } else {
                    DialogUtils.showLoginErrorDialog(getResources().getString( R.string.no_net_connection ),"اخطار");
                }

            }
        } );

        receiverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        relUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the update as started from this row before the prompt appears;
                // downloadUpdate reads updateRequested to hide the negative button during the
                // download instead of turning it into a cancel button.
                updateRequested = true;
                toggleHelpMenu();
            }
        });

        relativeFingerPrint.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When online, the wallet-password dialog from onRefresh opens. When offline, a
                // connect-to-network warning appears unless the stored configuration's operator
                // equals mci, in which case the tap does nothing.
                if (QuanorenApplication.isOnline()) {
                    onRefresh();
                } else {
                    if (!AppPreferences.getInstance().getConfiguration().configuration.operator.equals( "mci" )) {
                        String msg = SettingActivity.this.getString( R.string.connect_to_net );

                        DialogUtils.showLoginErrorDialog(msg,"اخطار");
                    }
                }
            }
        } );

    }

    /**
     * True from the moment a download is set up until it completes, is cancelled or fails.
     * downloadUpdate returns early while it is set, so repeated taps cannot start a second
     * download. A pause does not clear it.
     */
    boolean updateInProgress;
    /**
     * Set when the update row was tapped; in downloadUpdate it decides whether the dialog's
     * negative button is hidden during the download or becomes a cancel button.
     */
    boolean updateRequested;

    /**
     * Request code 10 ties this request to the case 10 branch of onRequestPermissionsResult, which
     * calls downloadUpdate with pendingUpdateDialog. When write access is already granted, the
     * download starts at once. Only the write permission is checked here, although read is
     * requested alongside it.
     */
    void startUpdateWithPermission(MessageDialog dialog) {
        if (ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( SettingActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    10 );
        } else {
            downloadUpdate( dialog );
        }
    }

    /**
     * Builds an install intent for the named file in the public Downloads folder, where
     * downloadUpdate saves it. From Android 8 the app must be allowed to install packages. Without
     * that permission the user is sent to the unknown-sources settings screen and this call
     * returns without installing, so the update has to be retried afterwards.
     */
    void installApk(String fileName) {
        String destination = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ) + "/";
        destination += fileName;
        File installationFile = new File( destination );
        Intent intent;
        Uri uriContent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                MessageDialog.Builder dialogBuilder = new MessageDialog.Builder( this );
                dialogBuilder
                        .setCancelable2( false )
                        .setTitle("تایید دسترسی")
                        .setMessage("به منظور آپدیت خودکار نرم افزار، در اندروید 8 و بالاتر نیاز به دسترسی مربوطه است.")
                        .setPositiveButton("متوجه شدم", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse( "package:" + "ir.quanoren.sdt.quanorenApp" ) );
                                startActivityForResult( intent, 10001 );
                            }
                        } )
                        .create().show();
                dialogBuilder.setCanceledOnTouchOutside( true );
                return;
            } else {
                // The authority must match a FileProvider declared for this app, or getUriForFile
                // throws. A content URI is used because, from Android 7, handing a file URI to
                // another app throws.
                uriContent = FileProvider.getUriForFile( this, getApplicationContext().getPackageName() + ".ir.quanoren.sdt.quanorenApp", installationFile );
                intent = new Intent( Intent.ACTION_VIEW );
                intent.setDataAndType( uriContent, "application/vnd.android.package-archive" );

            }
        } else {
            // Android 7 uses the FileProvider URI for the same reason; older releases still accept
            // a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uriContent = FileProvider.getUriForFile( this, getApplicationContext().getPackageName() + ".ir.quanoren.sdt.quanorenApp", installationFile );
            } else {
                uriContent = Uri.fromFile( installationFile );
            }
            intent = new Intent( Intent.ACTION_VIEW );
            intent.setDataAndType( uriContent, "application/vnd.android.package-archive" );

            // NEW_TASK is set only on this pre-Android 8 branch, while the grant flags below are
            // added on both branches.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        // The grant flags let the package installer open the content URI; the plain file URI on
        // old releases does not need them.
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
        startActivity( intent );

    }

    // init creates the notification; otherwise the given percent is posted as progress
    void showDownloadProgress(boolean init, final long percent) {
        // The init call only builds the notification and posts nothing; the first notify happens
        // on the first progress update. The fixed id 1000 makes each later post, including the
        // completion and error ones, replace the same notification.
        if (init) {
            notificationManager = (android.app.NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
            notificationBuilder = new NotificationCompat.Builder( this );
            notificationBuilder.setContentTitle( "در حال دانلود فایل، لطفا منتظر بمانید. . ." )
                    .setContentText( "" )
                    .setSmallIcon( R.drawable.logo_quanoren_for_notification );
            return;
        }
        // percent arrives already scaled to 0..100 by the progress listener and is narrowed to int
        // here; a value of 47, for example, fills 47 of the bar's 100 steps.
        notificationBuilder.setProgress( 100, (int) percent, false );
        notificationManager.notify( 1000, notificationBuilder.build() );
    }


    /**
     * Downloads the update package named by the stored configuration's update_url into the public
     * Downloads folder. It reports progress in the given dialog and in a notification, then hands
     * the finished file to installApk.
     */
    void downloadUpdate(final MessageDialog dialog) {
        if (updateInProgress)
            return;
        String url = AppPreferences.getInstance().getConfiguration().action.getUpdate_url();
        // A null URL or one shorter than 10 characters counts as no update available, so the user
        // gets a warning and no download starts.
        if (url == null || url.length() < 10) {
            DialogUtils.showLoginErrorDialog( "به روز رسانی برای شما وجود ندارد", "اخطار" );
            return;
        }

        // Set before the download is queued, so a second call during setup also returns early.
        updateInProgress = true;
        // Both timeouts are 30000 ms, and PRDownloader is initialized with this config on every
        // download attempt.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout( 30000 )
                .setConnectTimeout( 30000 )
                .build();

        PRDownloader.initialize( getApplicationContext(), config );

        // A one-element array lets the anonymous listeners store and reuse the positive button; a
        // plain local would have to be final and could not be assigned inside them.
        final Button[] buttonHolder = new Button[1];
        // The file name here is the same literal passed to installApk on completion, so the two
        // must stay equal or the installer will be pointed at a different file.
        downloadId =
                PRDownloader.download( url,
                        Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).getPath(),
                        "Jiringi.apk"
                ).build()
                        .setOnStartOrResumeListener( new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                Toast.makeText( getApplicationContext(), "در حال دانلود...", Toast.LENGTH_LONG ).show();

                                // While the download runs, the positive button is disabled and
                                // relabeled so it cannot start another download.
                                buttonHolder[0] = (Button) dialog.findViewById( R.id.buttonPositive );
                                buttonHolder[0].setEnabled( false );
                                buttonHolder[0].setText( "در حال دانلود..." );

                                // If the update row started this download, the negative button is
                                // hidden. Otherwise it becomes a cancel button that stops the
                                // download by downloadId, which fires the cancel listener below,
                                // and closes the dialog.
                                if (updateRequested) {
                                    Button button = (Button) dialog.findViewById( R.id.buttonNegative );
                                    button.setVisibility( View.GONE );
                                } else {
                                    Button button = (Button) dialog.findViewById( R.id.buttonNegative );
                                    button.setText( "لغو" );
                                    button.setOnClickListener( new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PRDownloader.cancel( downloadId );

                                            dialog.dismiss();
                                        }
                                    } );

                                }
                                // Builds the notification now; the first progress callback posts
                                // it.
                                showDownloadProgress( true, 0 );
                            }
                        } ).setOnPauseListener( new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                } ).setOnCancelListener( new OnCancelListener() {
            @Override
            public void onCancel() {
                // Clearing the flag lets the next tap on update start a fresh download.
                updateInProgress = false;
                Toast.makeText( getApplicationContext(), "دانلود متوقف شد، برای دانلود فایل نصبی دوباره تلاش کنید.", Toast.LENGTH_LONG ).show();
            }
        } ).setOnProgressListener( new OnProgressListener() {
            @Override
            public void onProgress(Progress downloadStatus) {
                TextView textViewMessage = (TextView) dialog.findViewById( R.id.textViewMessage );
                // The percentage uses long integer division, so fractions are dropped. For
                // example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, and
                // 999 of 1,000 gives 99. The same value feeds the notification bar.
                textViewMessage.setText( "میزان دانلود " + downloadStatus.currentBytes * 100 / downloadStatus.totalBytes + "%" );
                showDownloadProgress( false, downloadStatus.currentBytes * 100 / downloadStatus.totalBytes );
            }
        } )
                .start( new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // On success the flag is cleared, setProgress(0, 0, false) removes the
                        // notification's bar and changes its title, and installApk opens the
                        // installer before the dialog is dismissed.
                        updateInProgress = false;
                        if (notificationBuilder != null) {
                            notificationBuilder.setContentTitle( "دانلود با موفقیت انجام شد..." )
                                    .setContentText( "" )
                                    .setProgress( 0, 0, false );
                            notificationManager.notify( 1000, notificationBuilder.build() );
                        }
                        Toast.makeText( getApplicationContext(), "دانلود با موفقیت پایان یافت", Toast.LENGTH_LONG ).show();

                        installApk( "Jiringi.apk" );
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Error error) {
                        // On error the dialog stays open with an error message, and the
                        // notification is replaced by a failure one without a bar. The positive
                        // button is then re-enabled with its update label so the user can retry.
                        Toast.makeText( getApplicationContext(), "دانلود با خطا مواجه شد، لطفا مجددا تلاش بفرمایید.", Toast.LENGTH_LONG ).show();
                        TextView textViewMessage = (TextView) dialog.findViewById( R.id.textViewMessage );
                        textViewMessage.setText( "دانلود با خطا مواجه شد، لطفا مجددا تلاش بفرمایید." );
                        if (notificationBuilder != null) {
                            notificationManager.cancel( 1000 );
                            notificationBuilder.setContentTitle( "دانلود با خطا مواجه شد..." )
                                    .setProgress( 0, 0, false );
                            notificationManager.notify( 1000, notificationBuilder.build() );
                        }

                        buttonHolder[0] = (Button) dialog.findViewById( R.id.buttonPositive );
                        buttonHolder[0].setText( "بروز رسانی" );
                        buttonHolder[0].setEnabled( true );
                        updateInProgress = false;
                        // The negative button hidden at the start is shown again so the user can
                        // also leave the dialog.
                        if (updateRequested) {
                            Button button = (Button) dialog.findViewById( R.id.buttonNegative );
                            button.setVisibility( View.VISIBLE );
                        }

                    }
                } );
    }

    @Override
    public void finish() {
        // Every finish plays the zoom exit animation and makes the base activity's shortcut menu
        // and bottom menu arrow visible again; this includes the finishes after the quick-charge
        // launch and after onLayoutReady.
        super.finish();
        overridePendingTransition( R.anim.zoom_out_center, R.anim.zoom_exit_center );

        shortcutMenuMain.setVisibility( View.VISIBLE );
        bottomMenuArrow.setVisibility( View.VISIBLE );
    }


    /**
     * Shows the password dialog in enable mode when userPreference is true and in disable mode
     * when it is false. Enable mode reveals the confirmation field, requires at least 6 characters
     * after trimming plus an identical confirmation, then calls sendPasswordSet. Disable mode
     * needs only non-empty text of any length and calls clearPassword. For example, enabling with
     * 12345 reports the 6-character minimum, while disabling with 12345 sends the request.
     */
    public void showWalletPasswordDialog(boolean userPreference) {


        final Dialog dialog = new Dialog( QuanorenApplication.getCurrentActivity(), R.style.NewDialog );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        dialog.setContentView( R.layout.dialog_wallet );
        dialog.setCanceledOnTouchOutside( true );
        DPTextView dialogTitle = (DPTextView) dialog.findViewById( R.id.dialog_title_txt );
        final DPTextView txtError = (DPTextView) dialog.findViewById( R.id.txt_error );
        final DpEditTextNumber passwordEdittext = (DpEditTextNumber) dialog.findViewById( R.id.dialog_entry_info_edit_wallet_password );

        final DpEditTextNumber passwordEdittextConfirm = (DpEditTextNumber) dialog.findViewById( R.id.dialog_entry_info_edit_wallet_password_confirmation );
        passwordEdittext.setHint( "رمز عبور" );
        passwordEdittextConfirm.setHint( "تکرار رمز عبور" );
        final RelativeLayout layTextEditorConfirm = (RelativeLayout) dialog.findViewById( R.id.lay_text_editor_wallet_password_confirmation );
        final ImageView imgClearRegisterPass = (ImageView) dialog.findViewById( R.id.iv_pass_clear_1 );

        final ImageView imgClearRegisterConfirmPass = (ImageView) dialog.findViewById( R.id.iv_pass_clear_2 );

        // Each clear icon empties its field and hides itself; the text watchers below show it
        // again whenever the field holds any text.
        imgClearRegisterPass.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordEdittext.setText( "" );
                imgClearRegisterPass.setVisibility( View.INVISIBLE );

            }
        } );

        imgClearRegisterConfirmPass.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                passwordEdittextConfirm.setText( "" );
                imgClearRegisterConfirmPass.setVisibility( View.INVISIBLE );
            }
        } );

        passwordEdittext.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().equals( "" )) {
                    imgClearRegisterPass.setVisibility( View.INVISIBLE );
                    return;
                } else {
                    imgClearRegisterPass.setVisibility( View.VISIBLE );
                }
            }
        } );

        passwordEdittextConfirm.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().equals( "" )) {
                    imgClearRegisterConfirmPass.setVisibility( View.INVISIBLE );
                    return;
                } else {
                    imgClearRegisterConfirmPass.setVisibility( View.VISIBLE );
                }
            }
        } );

        // Only enable mode makes the confirmation layout visible here; in disable mode it keeps
        // the visibility it had when inflated.
        if (userPreference) {
            layTextEditorConfirm.setVisibility( View.VISIBLE );
        }
        dialogTitle.setText( userPreference ? getResources().getString( R.string.active_password ) : "غیر فعالسازی رمز ورود به برنامه" );

        // This resource hint replaces the literal hint set just above for the first field.
        passwordEdittext.setHint( R.string.password );

        RippleView btnConfirm = (RippleView) dialog.findViewById( R.id.dialog_entry_info_btn_confirmation );
        RippleView btnCancel = (RippleView) dialog.findViewById( R.id.dialog_entry_info_btn_cancel );
        btnCancel.setOnRippleCompleteListener( new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Both fields are told to hide the keyboard before dismissal, whichever one had
                // focus.
                KeyboardVisibilityHelper.hideKeyboard( passwordEdittext );
                KeyboardVisibilityHelper.hideKeyboard( passwordEdittextConfirm );
                dialog.dismiss();
            }
        } );

        btnConfirm.setOnRippleCompleteListener( new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                try {
                    String password = passwordEdittext.getText().toString();
                    String passwordConfirm = passwordEdittextConfirm.getText().toString();
                    // Checks run in order and stop at the first failure, leaving the dialog open
                    // with txtError showing the reason. The length rule uses trimmed text, while
                    // the confirmation comparison and the request use the text as typed.
                    if (("").equals( password.trim() )) {
                        txtError.setVisibility( View.VISIBLE );
                        txtError.setText( "لطفا رمز عبور را وارد نمایید" );

                    } else if ((password.trim().length() < 6) && (userPreference)) {
                        txtError.setVisibility( View.VISIBLE );
                        txtError.setText( "رمز عبور باید حداقل 6 کاراکتر باشد" );

                    } else {
                        if (!userPreference) {
                            // clearPassword does not set passwordRequestPending, so dismissing
                            // here leaves the switch alone until the server replies.
                            clearPassword( password );

                            KeyboardVisibilityHelper.hideKeyboard( passwordEdittext );
                            KeyboardVisibilityHelper.hideKeyboard( passwordEdittextConfirm );
                            dialog.dismiss();

                        } else {
                            if (passwordConfirm == null || ("").equals( passwordConfirm )) {
                                txtError.setVisibility( View.VISIBLE );
                                txtError.setText( "لطفا رمز عبور را تکرار کنید" );
                            } else if (!passwordConfirm.equals( password )) {
                                txtError.setVisibility( View.VISIBLE );
                                txtError.setText( "" );
                                txtError.setText( "رمز عبور و تکرار آن مطابق نیستند" );
                            } else {
                                // sendPasswordSet sets passwordRequestPending before this dismiss,
                                // so the dismiss listener flips the switch at once; the response
                                // later sets it explicitly on or off.
                                sendPasswordSet( password );
                                KeyboardVisibilityHelper.hideKeyboard( passwordEdittext );
                                KeyboardVisibilityHelper.hideKeyboard( passwordEdittextConfirm );
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        } );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Flips the switch only while an enable request is in flight; a plain cancel
                // leaves it unchanged.
                if (passwordRequestPending)
                    chkSetPassword.toggle();
            }
        } );
        dialog.show();
        dialog.setCancelable( false );
    }


    /**
     * Reuses the wallet dialog layout to take a wallet password. The text must be non-empty and
     * exactly 4 characters long; it is then saved in preferences under hashPassword, and a success
     * message dialog replaces this one. Back or an outside tap cancels the dialog and keeps the
     * soft keyboard hidden.
     */
    public void onRefresh() {
        final Dialog dialog = new Dialog( this, R.style.NewDialog );

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

        dialog.setContentView( R.layout.dialog_wallet );
        dialog.setCancelable( true );
        dialog.setCanceledOnTouchOutside( true );
        dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
            }
        } );


        DPTextView dialogTitle = (DPTextView) dialog.findViewById( R.id.dialog_title_txt );
        RippleView btnConfirm = (RippleView) dialog.findViewById( R.id.dialog_entry_info_btn_confirmation );
        RippleView btnCancel = (RippleView) dialog.findViewById( R.id.dialog_entry_info_btn_cancel );
        final DpEditTextNumber passwordEdittext = (DpEditTextNumber) dialog.findViewById( R.id.dialog_entry_info_edit_wallet_password );

        dialogTitle.setText( R.string.enter_your_wallet_password );

        passwordEdittext.setHint( R.string.wallet_password );

        btnConfirm.setOnRippleCompleteListener( new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

                // An empty entry recolors the hint and changes its text instead of showing an
                // error label, and the dialog stays open.
                if (passwordEdittext.getText() == null || passwordEdittext.getText().toString().trim().equals( "" )) {
                    passwordEdittext.setHintTextColor( getResources().getColor( R.color.colorPrimary ) );
                    passwordEdittext.setHint( "لطفا رمز کیف پول را وارد نمایید" );
                    return;
                }

                SecurityUtils.encryptWithTimestamp( passwordEdittext.getText().toString() );

                walletPassword = passwordEdittext.getText().toString();


                // Only exactly four characters pass: 123 or 12345 both show the retry toast and
                // keep the dialog open, so nothing is saved, though walletPassword has already
                // been assigned by this point.
                if (passwordEdittext.getText().toString().length() != 4
                        ) {
                    Toast.makeText( QuanorenApplication.getAppContext(), "لطفا رمز را به درستی وارد نمایید.", Toast.LENGTH_LONG ).show();
                    return;
                }

                // saveValue takes the value first and the key second.
                AppPreferences.getInstance().saveValue( walletPassword, "hashPassword" );
                final MessageDialog.Builder dialogBuilder = new MessageDialog.Builder( SettingActivity.this );
                dialogBuilder
                        .setTitle("عملیات موفق")
                        .setMessage("اثر انگشت با موفقیت فعال شد.")
                        .setIcon( R.drawable.tick )
                        .setPositiveButton(R.string.ok, new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                dialog.dismiss();

            }
        } );

        btnCancel.setOnRippleCompleteListener( new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                KeyboardVisibilityHelper.hideKeyboard( passwordEdittext );
                getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
                dialog.dismiss();
            }
        } );

        dialog.show();

    }


    /**
     * Set when sendPasswordSet starts its request and cleared when that request's callback
     * finishes. The password dialog's dismiss listener reads it to flip the switch while the
     * request runs.
     */
    private boolean passwordRequestPending = false;

    /**
     * Asks the server to activate the app password. A spinner replaces the switch while the
     * request runs, and the password is sent through SecurityUtils.encryptWithTimestamp with
     * active set to 1.
     */
    public void sendPasswordSet(String password) {
        passwordRequestPending = true;
        busyPassword.setVisibility( View.VISIBLE );
        chkSetPassword.setVisibility( View.INVISIBLE );
        PasswordSetModel passwordSetModel = new PasswordSetModel();
        passwordSetModel.password = SecurityUtils.encryptWithTimestamp( password );


        passwordSetModel.active = "1";
        final Call<BaseResponseModel> call = apiService11.setActivePassword( passwordSetModel );
        call.enqueue( new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                busyPassword.setVisibility( View.INVISIBLE );
                chkSetPassword.setVisibility( View.VISIBLE );

                // A success status stores true and turns the switch on. A failure status with a
                // message stores an empty value and turns the switch off, while one without a
                // message changes neither. A non-2xx HTTP reply turns the switch off and shows a
                // network message. Every path clears passwordRequestPending at the end.
                if (response.isSuccessful()) {

                    if (response.body().hasSuccessStatus()) {
                        AppPreferences.getInstance().setPassword( "true" );
                        chkSetPassword.setToggleOn();
                        if (!isFinishing()) {
                            new MessageDialog.Builder( SettingActivity.this )
                                    .setMessage(response.body().responseMessage)
                                    .setIcon( R.drawable.transaction_select )
                                    .setNegativeButtonText("تایید").create().show();
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            AppPreferences.getInstance().setPassword( "" );
                            chkSetPassword.setToggleOff();
                            if (!isFinishing()) {
                                new MessageDialog.Builder( SettingActivity.this )
                                        .setTitle("اخطار")
                                        .setMessage(response.body().responseMessage)
                                        .setIcon( R.drawable.info_blue_new )
                                        .setNegativeButtonText("تایید").create().show();
                            }

                        }


                    }
                } else {
                    chkSetPassword.setToggleOff();
                    new MessageDialog.Builder( SettingActivity.this )
                            .setTitle("اخطار")
                            .setMessage(R.string.network_problem)
                            .setIcon( R.drawable.info_blue_new )
                            .setNegativeButtonText("تایید").create().show();
                }
                passwordRequestPending = false;
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // A transport failure turns the switch off and shows it again in place of the
                // spinner, leaving the stored password flag as it was.
                chkSetPassword.setToggleOff();
                busyPassword.setVisibility( View.INVISIBLE );
                chkSetPassword.setVisibility( View.VISIBLE );
                if (!isFinishing()) {
                    new MessageDialog.Builder( SettingActivity.this )
                            .setTitle("اخطار")
                            .setMessage( R.string.network_problem )
                            .setIcon( R.drawable.info_blue_new )
                            .setNegativeButtonText("تایید").create().show();
                }

                passwordRequestPending = false;
            }
        } );

    }

    /**
     * Counterpart of sendPasswordSet with active set to 0, judging success by a trimmed
     * responseStatus equal to success rather than by hasSuccessStatus. Success clears the stored
     * flag and turns the switch off, while a failure status with a message stores true and keeps
     * the switch on. HTTP errors and transport failures turn the switch back on with a network
     * warning. This method never sets passwordRequestPending, but both callbacks clear it.
     */
    public void clearPassword(String password) {
        busyPassword.setVisibility( View.VISIBLE );
        chkSetPassword.setVisibility( View.INVISIBLE );
        PasswordSetModel passwordSetModel = new PasswordSetModel();
        passwordSetModel.password = SecurityUtils.encryptWithTimestamp( password );
        passwordSetModel.active = "0";
        final Call<BaseResponseModel> call = apiService11.setActivePassword( passwordSetModel );
        call.enqueue( new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                busyPassword.setVisibility( View.INVISIBLE );
                chkSetPassword.setVisibility( View.VISIBLE );
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.trim().equals( "success" )) {
                        AppPreferences.getInstance().setPassword( "" );
                        chkSetPassword.setToggleOff();
                        if (!isFinishing()) {
                            new MessageDialog.Builder( SettingActivity.this )
                                    .setMessage(response.body().responseMessage)
                                    .setIcon( R.drawable.transaction_select )
                                    .setNegativeButtonText("تایید").create().show();
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            AppPreferences.getInstance().setPassword( "true" );
                            chkSetPassword.setToggleOn();
                            String message = response.body().responseMessage;
                            DialogUtils.showLoginErrorDialog( message, "اخطار" );
                        }


                    }
                } else {
                    chkSetPassword.setToggleOn();
                    String message = getResources().getString( R.string.network_problem );
                    DialogUtils.showLoginErrorDialog( message, "اخطار" );
                }
                passwordRequestPending = false;
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                busyPassword.setVisibility( View.INVISIBLE );
                chkSetPassword.setVisibility( View.VISIBLE );
                chkSetPassword.setToggleOn();
                DialogUtils.showLoginErrorDialog( getResources().getString( R.string.network_problem ), "اخطار" );
                passwordRequestPending = false;
            }
        } );

    }

    /**
     * Field initializers run before onCreate, so apiService11 from the ApiClient singleton is
     * ready for both password requests.
     */
    ApiClient dataManager = ApiClient.getInstance();
    ApiService apiService11 = dataManager.getApiServiceInstance();

    @Override
    public void onLayoutReady() {
        // Opens MainActivity with the ACTIVITY extra set to edit_profile, then closes this screen
        // through the overridden finish.
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY", "edit_profile");
        Log.d( "exit app", "exit: 5" );
        Intent mainIntent = new Intent( QuanorenApplication.getCurrentActivity(), MainActivity.class );
        mainIntent.putExtras( bundle );
        startActivity( mainIntent );
        finish();
    }

    /**
     * Runs after the update prompt's later button dismisses the prompt, and does nothing in this
     * class.
     */
    @Override
    public void onShowCaseClicked() {


    }
    /**
     * Signs the user out. With a connection it shows a progress dialog, calls the logout endpoint
     * and continues to onContactsRequested whether the call succeeds, returns an error or fails,
     * so the local sign-out happens regardless of the server's answer. Without a connection it
     * first asks whether to sign out on this device only.
     */
    public void onFavoritesRequested() {
        if (NetworkUtils.isNetworkConnected( this )) {
            showProgressDialog("لطفا کمی صبر کنید...");
            Call<BaseResponseModel> call = ApiClient.getApiService().logout();
            call.enqueue( new Callback<BaseResponseModel>() {

                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    hideProgressDialog();
                    onContactsRequested();
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    hideProgressDialog();
                    onContactsRequested();
                }
            } );
        } else {
            if (!this.isFinishing()) {
                new MessageDialog.Builder( this )
                        .setTitle("عدم دسترسی اینترنت")
                        .setMessage("فقط از حساب کاربری خود در همین دستگاه خارج می شوید؟")
                        .setPositiveButton("ادامه", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                onContactsRequested();
                            }
                        })
                        .setNegativeButtonText("انصراف")
                        .create().show();
            }
        }
    }
    /**
     * Clears the stored session and the cached profile image, then finishes every activity in the
     * task with finishAffinity and opens LoginActivity with NEW_TASK and CLEAR_TOP.
     */
    private void onContactsRequested()
    {
        Log.d( "exit app", "exit: exit" );
        AppPreferences.getInstance().resetSession();

        deleteProfileImage();

        Intent nextActivity = new Intent(this, LoginActivity.class);
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finishAffinity();
        startActivity( nextActivity );
        hideProgressDialog();
    }

    /**
     * Removes the cached profile_image.jpg from the app's internal files folder when present; a
     * missing file is simply skipped.
     */
    private void deleteProfileImage() {
        File file = new File(this.getFilesDir().getAbsolutePath() + "/profile_image.jpg");
        if (file.exists()) {
            file.delete();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when a request is interrupted, returns
        // before any branch, including the call to super.
        if (grantResults.length <= 0) {
            return;
        }

        switch (requestCode) {
            case 10:
                // Only the first entry, the write permission requested first, decides the outcome:
                // granted resumes downloadUpdate with pendingUpdateDialog, while denied offers a
                // button that opens this app's details page in system settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUpdate( pendingUpdateDialog );
                } else {
                    final MessageDialog.Builder splashNoticeDialog = new MessageDialog.Builder( this );
                    MessageDialog dialog = splashNoticeDialog
                            .setTitle("هشدار")
                            .setMessage("اجازه دسترسی به محل ذخیره سازی داده نشده.برای دسترسی به این بخش به تنظیمات برنامه مراجعه کنید.")
                            .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    Intent intent = new Intent();
                                    intent.setAction( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                                    Uri uri = Uri.fromParts( "package", getPackageName(), null );
                                    intent.setData( uri );
                                    startActivity( intent );
                                }
                            })
                            .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    if (!isFinishing())
                        dialog.show();
                }
                break;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }

    }

    /**
     * Shows the update prompt, which back and outside taps cannot cancel. The update button
     * records the dialog in pendingUpdateDialog before calling startUpdateWithPermission, because
     * the permission result arrives later in onRequestPermissionsResult and needs that dialog to
     * continue. The later button dismisses the prompt and calls onShowCaseClicked.
     */
    void toggleHelpMenu() {
        MessageDialog.Builder dialogBuilder;
        dialogBuilder = new MessageDialog.Builder( this );

        dialogBuilder
                .setCancelable2( false )
                .setTitle( R.string.update )
                .setMessage( "به روز رسانی اپلیکیشن جیرینگ" )
                .setIcon( R.drawable.update_red )
                .setPositiveButton( R.string.update, new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        pendingUpdateDialog = dialog;
                        startUpdateWithPermission( dialog );
                    }
                } )
                .setNegativeButton("بعدا", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        dialog.dismiss();
                        onShowCaseClicked();
                    }
                } );

        dialogBuilder.setCanceledOnTouchOutside( false );
        if (!this.isFinishing()) {
            dialogBuilder
                    .create()
                    .show();
        }
    }

}
