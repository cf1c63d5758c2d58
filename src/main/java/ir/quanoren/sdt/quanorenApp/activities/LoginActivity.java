/*
 * Runs the app's startup and sign-in screen: it chooses between going straight to MainActivity and
 * showing a login form, then takes the user through phone entry, a server-chosen password or SMS
 * activation-code step, and an optional profile step. Control starts in onCreate and
 * checkLoginStatus. It then moves through routeStartup, sendLoginRequest and submitPassword or
 * submitActivationCode, and ends in navigateToMain, which registers a device account and starts
 * MainActivity. Shared fields tie the steps together: activationMode picks the submit path,
 * captchaModel says whether a captcha answer must be sent, termsText holds the lazily loaded
 * terms, and countDownTimer drives the resend countdown. An SMS receiver, active only between
 * onResume and onPause, can fill in and submit an incoming activation code. Bound views exist only
 * after setupLoginScreen has inflated the login layout, so code that runs while the splash is up
 * must not touch them.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;
import com.zcw.togglebutton.ToggleButton;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.LoginPagerAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ActivationCodeAuthenticationModel;
import ir.quanoren.sdt.quanorenApp.models.ActivationResponseModel;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.ForgetPassWordModel;
import ir.quanoren.sdt.quanorenApp.models.LoginResponseModel;
import ir.quanoren.sdt.quanorenApp.models.PasswordAuthenticationModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.RefreshCaptchaResponseModel;
import ir.quanoren.sdt.quanorenApp.models.TermsResponseDataModel;
import ir.quanoren.sdt.quanorenApp.models.UserProfileDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpJustifyTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.AdjustTracker;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements DialogUtils.ChoiceListener so that the confirm dialog shown after a reset-driven
 * activation can call onPositive or onNegative here. The ButterKnife fields below are null until
 * setupLoginScreen calls setContentView(activity_login) and ButterKnife.bind; while the splash
 * layout is showing, onBackPressed tests ll_mobiel for null to detect that state.
 */
public class LoginActivity extends AppCompatActivity implements DialogUtils.ChoiceListener
{

    /**
     * Set by the first Back press on the phone panel and cleared by a runnable posted 2000 ms
     * later; only a second press inside that window lets the activity close.
     */
    boolean backPressArmed = false;

    /**
     * Mirrors the terms toggle, which setupLoginScreen initialises from this value and which
     * writes back to it. sendLoginRequest refuses to contact the server while it is false. It
     * starts true, so the toggle is first shown on.
     */
    public boolean termsAccepted = true;
    @BindView(R.id.login_checkBox)
    ToggleButton checkBox;
    /**
     * Shared by the password, phone, national-code and introducer fields. On key-down of Enter or
     * D-pad center it hides the soft keyboard if the input method is active and returns false, so
     * the field still receives the key; if the input method is not active it returns true and
     * consumes the key. An exception from the lookup is only logged, and the method falls through
     * to false.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) ||
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {

                    try {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            return false;
                        } else return true;
                    } catch (Exception e) {
                        Logger.d("hideKeyboard: " + e, new Object[0]);
                    }
                }
            }
            return false;
        }
    };
    /**
     * Looked up by id in setupLoginScreen just before ButterKnife.bind, not bound by annotation,
     * so it is the first view available after the layout is inflated.
     */
    TextView versionTextView;
    @BindView(R.id.iv_login_clear_4)
    ImageView iv_clear4;
    @BindView(R.id.login_third_national)
    DpEditTextNumber edit_national;
    @BindView(R.id.iv_login_clear_3)
    ImageView iv_clear3;
    @BindView(R.id.ll_login_national_code)
    LinearLayout ll_national;
    @BindView(R.id.ly_edit_national)
    RelativeLayout rl_national;
    @BindView(R.id.login_edit_introduce_code)
    DpEditTextNumber edit_introduce;
    @BindView(R.id.ly_third_introduce_code)
    RelativeLayout rl_introducer;
    @BindView(R.id.login_txt_send_activation_code)
    DpButton btnReSendActivationCode;
    @BindView(R.id.txt_login_forgot_password_exit)
    DPTextView btnLoginPasswordExit;
    @BindView(R.id.iv_login_clear_2)
    ImageView iv_clear2;
    @BindView(R.id.ll_login_mobile_number)
    LinearLayout ll_mobiel;
    @BindView(R.id.ll_login_activation_code)
    LinearLayout ll_activation;
    @BindView(R.id.iv_login_clear_1)
    ImageView iv_clear1;
    @BindView(R.id.profile_circular_progress_loss)
    ProgressBar prgCountDownTimer;
    @BindView(R.id.login_txt_timer)
    DPTextView txtTimer;
    @BindView(R.id.txt_login_forgot_password)
    DPTextView txtForgotPassword;
    @BindView(R.id.rtl_pass_and_activation_code)
    RelativeLayout rtlActivationCodeParent;
    @BindView(R.id.login_edit_activation_code)
    EditText EditActivationCode;
    @BindView(R.id.editTextCaptcha)
    EditText editTextCaptcha;
    @BindView(R.id.login_btn_third_confimation)
    RippleView btnthirdConfimation;
    /**
     * Seconds part (0 to 59) of the most recent formatCountdown call; each timer tick overwrites
     * it as a side effect of formatting the label.
     */
    long remainingSeconds;
    @BindView(R.id.rtl_login_mobile_parent)
    RelativeLayout rtlLoginMobile;
    @BindView(R.id.login_edit_phone_number)
    DpEditTextNumber editPhoneNumber;
    @BindView(R.id.login_edit_passWord)
    DpEditTextNumber editPassWord;
    @BindView(R.id.login_btn_second_confimation)
    RippleView btnSecondConfimation;
    @BindView(R.id.rel_re_send_activation)
    RelativeLayout relResendActivation;
    @BindView(R.id.lay_count_down_timer)
    RelativeLayout layCountDownTimer;
    @BindView(R.id.imageViewCaptcha)
    ImageView imageViewCaptcha;
    @BindView(R.id.captchaLayout)
    View captchaLayout;
    /**
     * Created by startSlideshow and cancelled from SlideshowTask; each startSlideshow call
     * replaces the reference with a new Timer.
     */
    Timer slideTimer;
    private boolean introducerDialogShown = false;
    /**
     * True when routeStartup was given a phone number, which happens after a successful password
     * reset. submitActivationCode then shows a choice dialog instead of moving on, and onPositive
     * or onNegative clear the flag before navigating.
     */
    private boolean fromSettings = false;
    @BindView(R.id.login_btn_first_confimation)
    RippleView btnFirstConfimation;
    @BindView(R.id.login_scrollView)
    ScrollView scrollView;
    @BindView(R.id.ripple_couter_end_button)
    RippleView btnCounterAgain;
    /**
     * Two-minute activation timer. Each place that starts or replaces it cancels the previous
     * instance first, so two timers never update the progress bar and label at once.
     */
    ActivationCountDownTimer countDownTimer;
    @BindView(R.id.login_txt_accept)
    DPTextView txtAccept;

    /**
     * Trimmed phone number as typed, filled by the first confirm button and by submitPhoneNumber.
     * registerAccount uses it as the account name when it is non-empty and otherwise falls back to
     * the stored SIM number.
     */
    private String phoneNumber = "";
    /**
     * Null when no progress dialog is held. showProgressDialog creates one only while this is
     * null, and hideProgressDialog sets it back to null after dismissing, so nested show calls
     * reuse one dialog instead of stacking several.
     */
    public ProgressDialog progressDialog;
    private AccountManager accountManager;
    ApiService apiService;
    ApiClient apiClient;
    private Dialog smsDialog;
    /**
     * Set in onStop and cleared in onResume. showErrorOrExit does nothing while it is true, so no
     * dialog or navigation starts while the activity is not visible.
     */
    private boolean stopped = false;
    LoginPagerAdapter pagerAdapter;
    /**
     * Introducer flag from the activation response, stored by applyLoginStep; a value of 0 hides
     * the introducer field.
     */
    private int introducerState = 0;
    /**
     * Whether the activation response asked for a national code; stored by applyLoginStep together
     * with introducerState.
     */
    private boolean nationalCodeRequired = false;
    /**
     * Non-null only while the user is waiting for the terms after tapping the law text.
     * loadTermsText takes a non-null value to mean someone is waiting, and then shows the terms or
     * a retry toast when the fetch ends. The dismiss listener sets it back to null.
     */
    private ProgressDialog termsProgressDialog;
    /**
     * Holds the fetched terms. The law-text click handler treats the initial empty value as still
     * loading and the literal Retrofit_error, set by loadTermsText on any failure, as a failed
     * fetch to retry.
     */
    private String termsText = "";
    @BindView(R.id.login_txt_law)
    DPTextView txtLaw;
    private RippleView confirmButton;
    private DpJustifyTextView lawTextView;
    private String pendingCode = "";
    ViewPager viewPager;

    private String[] digitTable = {
            "۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"
    };

    /**
     * Registered in onResume and unregistered in onPause, so codes are read only while this
     * activity is in the foreground. Only the first PDU of the broadcast is parsed, so any later
     * parts of a multi-part message are not looked at.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[0]);
            String sms_from = message.getOriginatingAddress();
            Log.d("Alooooooooooooooooooo", "SMS is: " + sms_from);
            // The sender must equal the fixed international string exactly, or end in the same
            // digits with at most 10 characters in total; messages from any other sender are
            // ignored.
            if (sms_from.equals("+98123") || (sms_from.endsWith("98123") && sms_from.length() <= 10))
            {
                String body = message.getMessageBody();
                Log.d("Alooooooooooooooooooo", "SMS is2");
                // Only a body containing the marker word counts as an activation message. The code
                // is the trimmed text after the last colon; with no colon, lastIndexOf returns -1,
                // substring(0) follows, and the whole trimmed body is passed on.
                if (body.contains("جیرینگ"))
                {
                    String code = body.substring(body.lastIndexOf(':') + 1).trim();
                    onSmsCodeReceived(code);
                }
            }
        }
    };

    /**
     * Sets up the default dialog style, the API client and the account manager, handles special
     * launch intents, then shows the splash layout and hands over to checkLoginStatus, which
     * chooses the next screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MessageDialog.Builder builder = new MessageDialog.Builder(LoginActivity.this);
        int currentApiVersion = Build.VERSION.SDK_INT;
        builder.setTypeface(QuanorenApplication.typeface)
                .setShowToolbarTitle(true)
                .setWeightSum(3)
                .saveAsLast();
        apiClient = ApiClient.getInstance();
        apiService = apiClient.getApiServiceInstance();
        accountManager = AccountManager.get(this);
        Intent i = getIntent();
        Bundle intentBundle = null;
        // The extras are assigned inside the test so the branches below can read them; a launch
        // without extras skips straight to the splash.
        if ((intentBundle = i.getExtras()) != null) {
            // When this activity is not the task root, a launch through the app's own URL scheme
            // simply closes, and a launch whose extras carry a non-empty from value opens
            // AnnouncementsActivity in its place.
            if (!isTaskRoot()) {
                if (i.getData() != null && i.getData().getScheme().equals("jiringapp")) {
                    finish();
                    return;
                }
                String from = intentBundle.getString("from");
                if (from != null && !from.equals("")) {
                    startActivity(new Intent(LoginActivity.this, AnnouncementsActivity.class));
                    finish();
                    return;
                }
            } else {
                // As task root and not opened as a browsable link, a launch with a non-empty
                // google.message_id or from sets QuanorenApplication.passwordRequired.
                if (!i.hasCategory("android.intent.category.BROWSABLE")) {
                    String notifyId = intentBundle.getString("google.message_id");
                    String from = intentBundle.getString("from");
                    if ((notifyId != null && !notifyId.equals("") || from != null && !from.equals(""))
                            && (notifyId != null && !notifyId.equals("") || from != null && !from.isEmpty())) {
                        QuanorenApplication.passwordRequired = true;
                    }
                    Logger.d("notify : " + intentBundle.getString("from"));
                }
            }
        }
        // The splash layout comes first. setupLoginScreen later replaces it with activity_login
        // only when the login form is needed, so the bound views stay null until then.
        setContentView(R.layout.splash);
        checkLoginStatus();
    }

    /**
     * Switches to the profile panel after a successful activation that asked for an introducer or
     * a national code. The phone and activation panels and both earlier buttons are hidden, and
     * any running countdown is cancelled. The two optional fields use INVISIBLE rather than GONE
     * when not needed, so they keep their place in the layout.
     */
    private void applyLoginStep(int introducer, boolean nationalRequired) {
        ll_national.setVisibility(View.VISIBLE);
        ll_activation.setVisibility(View.GONE);
        rtlActivationCodeParent.setVisibility(View.GONE);
        rtlLoginMobile.setVisibility(View.GONE);
        layCountDownTimer.setVisibility(View.GONE);
        if (countDownTimer != null) countDownTimer.cancel();
        btnFirstConfimation.setVisibility(View.GONE);
        btnSecondConfimation.setVisibility(View.GONE);
        rl_introducer.setVisibility(introducer == 0 ? View.INVISIBLE : View.VISIBLE);
        rl_national.setVisibility(nationalRequired ? View.VISIBLE : View.INVISIBLE);

        introducerState = introducer;
        nationalCodeRequired = nationalRequired;

        // The third confirm button gets its handler here rather than in setupLoginScreen, so it
        // only submits once this step has been entered.
        btnthirdConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                confirmProfileInput();
            }
        });

    }

    /**
     * Opens MainActivity only once a configuration is stored. Without one it only sets
     * QuanorenApplication.enabled and stays here. When online with a token, a fresh configuration
     * fetch starts on a background thread. The check below does not wait for it and uses whatever
     * configuration is already stored.
     */
    private void navigateToMain(Bundle extras) {
        if (QuanorenApplication.isOnline()) {
            String token = AppPreferences.getInstance().getDecryptedApiToken();
            if (!token.isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ConfigManager.fetchConfig(LoginActivity.this);
                    }
                }).start();
            }
        }

        if (AppPreferences.getInstance().getConfiguration() != null) {
            Log.d("exit app", "exit: 7");

            Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), MainActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }

            // The account is registered just before MainActivity starts, so it carries the API
            // token stored at this moment.
            registerAccount();

            // Tries a shared-element transition that pairs the view with id image under the name
            // logo; if building or starting it throws for any reason, a plain start with a zoom
            // animation is used instead.
            try {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        LoginActivity.this,
                        Pair.create(findViewById(R.id.image), "logo")
                );

                startActivity(intent, options.toBundle());
            } catch (Exception e) {
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }

            // finish is posted 2500 ms later rather than called now, so this activity stays in
            // place while MainActivity's entry transition plays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2500);
        } else {
            QuanorenApplication.enabled = true;
        }
    }

    /**
     * Stores the captcha in captchaModel, which submitPassword and submitActivationCode read to
     * decide whether an answer is required and which token to send. A null argument hides the
     * captcha row and clears the model, so the next submission goes without a captcha. Otherwise
     * the row is shown and the image is downloaded with the shared OkHttp client.
     */
    private void showCaptcha(ActivationResponseModel.CaptchaModel captcha) {
        captchaModel = captcha;
        if (captcha == null) {
            captchaLayout.setVisibility(View.GONE);
            return;
        }
        captchaLayout.setVisibility(View.VISIBLE);

        // Both disk and memory caching are disabled, so each refresh shows the freshly downloaded
        // bytes rather than an earlier challenge.
        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        Request request = new Request.Builder()
                .url(captcha.url)
                .get()
                .build();

        // The download is asynchronous; onFailure is empty, so a failed request leaves whatever
        // image was already in the view.
        ApiClient.getInstance().getHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, and only the Glide load is posted
                // to the UI thread, because the view can only be changed there.
                final byte[] imageBytes = response.body().bytes();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            com.bumptech.glide.Glide.with(LoginActivity.this)
                                    .load(imageBytes)
                                    .apply(options)
                                    .into(imageViewCaptcha);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // The answer field is cleared at once, without waiting for the new image, so an old answer
        // is not sent with the new token.
        editTextCaptcha.setText("");
    }

    /**
     * Chooses the first step after the splash. With both a stored configuration and a stored API
     * token it starts a configuration fetch and acts on the stored configuration's action.
     * Otherwise it waits one second and runs routeStartup with an empty phone number.
     * onActivityResult calls this again for request code 123.
     */
    void checkLoginStatus() {
        if (AppPreferences.getInstance().getConfiguration() != null
                && !AppPreferences.getInstance().getDecryptedApiToken().isEmpty()) {
            ConfigManager.fetchConfig(this);
            showConfigAction(AppPreferences.getInstance().getConfiguration());
        }
        else {
            new Handler().postDelayed(() -> routeStartup(""), 1000);
        }
    }

    /**
     * Acts on the configuration's action type. An error action shows a message whose only button
     * closes the activity. An info action shows a message whose confirm button goes to main, or
     * submits the profile when either profile field has text. Any other type continues to
     * routeStartup after one second.
     */
    private void showConfigAction(ConfigResponseModel config) {

        if (config.action.getType().equals("error")) {
            // No dialog is shown when the activity is already finishing; both branches return so
            // nothing else happens.
            if (!isFinishing()) {
                new MessageDialog.Builder(this).setTitle("خطا").setMessage(config.action.getMessage()).setIcon(R.drawable.info_blue_new).setPositiveButton("خروج", new MessageDialog.ButtonClickListener() {
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                        LoginActivity.this.finish();
                    }
                }).create().show();
                return;
            } else return;
        }

        if (config.action.getType().equals("info")) {
            new MessageDialog.Builder(LoginActivity.this).setTitle("توجه").setMessage(config.action.getMessage()).setIcon(R.drawable.info_blue_new).setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                    // edit_introduce is null while the splash layout is showing, because
                    // ButterKnife has not bound the login layout yet; that case goes straight to
                    // main without reading the fields.
                    if (edit_introduce == null || edit_introduce.getText().toString().equals("") && edit_national.getText().toString().equals("")) {
                        navigateToMain(null);
                    } else {
                        submitProfile();
                    }
                }
            }).create().show();
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeStartup("");
            }
        }, 1000);
    }

    /**
     * Builds the first screen the user works with, after turning offline mode off. Online, a
     * stored password opens the password panel. A stored token with no password goes to main, and
     * anything else shows the phone-entry form. A non-empty phone argument, as passed after a
     * password reset, sets fromSettings and requests login for that number. Offline, offline mode
     * is turned on and the activity closes, goes to main or offers a retry dialog, depending on
     * the stored configuration and number.
     */
    private void routeStartup(String phone) {
        AppPreferences.getInstance().setUsingOffline(false);
        QuanorenApplication.disableOffline();
        if (QuanorenApplication.isOnline()) {
            if (AppPreferences.getInstance().hasPassword()) {
                setupLoginScreen();
                EditActivationCode.setVisibility(View.GONE);
                editPassWord.setVisibility(View.VISIBLE);
                ll_activation.setVisibility(View.VISIBLE);
                // The timer is replaced but not started here; in this path a timer starts only if
                // sendLoginRequest's response switches to activation-code mode.
                if (countDownTimer == null) {
                    this.countDownTimer = new ActivationCountDownTimer(120000, 10);
                } else {
                    this.countDownTimer.cancel();
                    this.countDownTimer = new ActivationCountDownTimer(120000, 10);
                }
                relResendActivation.setVisibility(View.GONE);
                rtlLoginMobile.setVisibility(View.GONE);
                editPhoneNumber.setVisibility(View.GONE);
                txtForgotPassword.setVisibility(View.VISIBLE);
                btnLoginPasswordExit.setVisibility(View.VISIBLE);
                // Set before the login request so that a non-blank action in the server's response
                // can override it; with no action in the response, password mode stays.
                activationMode = "using_password";
                editPhoneNumber.setText(AppPreferences.getInstance().getMySimCardNumber());
                // With an empty phone argument the stored number is sent at once. A non-empty
                // argument is sent by the block below instead, so the password path sends only one
                // request.
                if (phone.equals("")) {
                    sendLoginRequest(AppPreferences.getInstance().getMySimCardNumber());
                }
            } else if (!AppPreferences.getInstance().getDecryptedApiToken().equals("")) {
                navigateToMain(null);
            } else {

                setupLoginScreen();
            }

            if (!phone.equals("")) {
                fromSettings = true;
                editPhoneNumber.setText(phone);
                sendLoginRequest(phone);
            }
        } else {
            AppPreferences.getInstance().setUsingOffline(true);

            // Offline with no stored configuration, the error dialog's only button closes the
            // activity.
            if (AppPreferences.getInstance().getConfiguration() == null) {
                MessageDialog.Builder builder = new MessageDialog.Builder(this);
                if (!isFinishing()) {
                    builder.setTitle("خطا").setMessage(getResources().getString(R.string.disconnect)).setIcon(R.drawable.result_error).setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                            LoginActivity.this.finish();
                        }
                    }).create().show();
                } else {
                    return;
                }
            } else if (!AppPreferences.getInstance().getMySimCardNumber().equals("")) {
                navigateToMain(null);
            } else {
                // builder2 is final so the retry handler can show the same dialog again while
                // still offline. Once online, the handler only refreshes the configuration when a
                // token is stored and does not show the dialog again.
                final MessageDialog.Builder builder2 = new MessageDialog.Builder(this);
                if (!isFinishing()) {
                    builder2.setTitle("ارتباط به اینترنت").setMessage("برای استفاده از برنامه باید به اینترنت متصل باشید.").setIcon(R.drawable.result_error).setPositiveButton("تلاش مجدد", new MessageDialog.ButtonClickListener() {
                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                            if (QuanorenApplication.isOnline()) {
                                if (!AppPreferences.getInstance().getDecryptedApiToken().isEmpty()) {
                                    ConfigManager.fetchConfig(LoginActivity.this);
                                }
                            } else {
                                builder2.create().show();
                            }
                        }
                    }).setNegativeButtonText("خروج").create().show();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Sends the national code to the forget-password endpoint. On success the stored password and
     * API token are set to empty and routeStartup runs again with the stored number, which sets
     * fromSettings and sends a new login request. The progress dialog is not hidden on that path;
     * the login request's callback hides it, since showProgressDialog reuses the dialog already
     * held.
     */
    private void requestPasswordReset(String nationalCode) {

        showProgressDialog();

        ForgetPassWordModel requestmodel = new ForgetPassWordModel();
        requestmodel.nationalCode = nationalCode;
        apiService.forgetPassword(requestmodel).enqueue(new retrofit2.Callback<BaseResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponseModel> call, retrofit2.Response<BaseResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        AppPreferences.getInstance().setPassword("");
                        AppPreferences.getInstance().setApiToken("");
                        routeStartup(AppPreferences.getInstance().getMySimCardNumber());
                        return;
                    }
                    if (response.body().responseMessage == null) {
                        return;
                    }
                    hideProgressDialog();
                    DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                } else {
                    hideProgressDialog();
                    DialogUtils.showLoginErrorDialog(response.message(), "خطا");
                }

            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponseModel> call, Throwable t) {
                hideProgressDialog();
                if (!isFinishing()) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                }
            }
        });
    }

    /**
     * Called from the my-number icon. Requests READ_SMS and READ_PHONE_STATE together under
     * request code 1100 unless both are already granted; onRequestPermissionsResult handles the
     * answer for that code.
     */
    private void checkReadPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            onSmsPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE}, 1100);
        }
    }

    private void onSmsPermissionGranted() {

    }

    /**
     * Called from the first confirm button once the number's format has passed. With RECEIVE_SMS
     * and READ_SMS both granted it submits the number at once. Otherwise it shows an explanation
     * dialog that cannot be cancelled, and its button requests both permissions under code 8822.
     * onRequestPermissionsResult then submits the number whether or not they were granted.
     */
    private void showSmsPermissionRationale()
    {
        int receive = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (receive == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
            submitPhoneNumber();
            return;
        }

        final Dialog fDialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fDialog.setContentView(R.layout.dialog_login_send_username);
        fDialog.setCancelable(false);
        fDialog.setCanceledOnTouchOutside(false);

        DPTextView txtContact = (DPTextView) fDialog.findViewById(R.id.txt_description);
        DPTextView dlgMsgTitle = (DPTextView) fDialog.findViewById(R.id.tv_dlg_msg_title);
        DpButton btnOk = (DpButton) fDialog.findViewById(R.id.btn_dlg_error);
        ImageView imgPacket = (ImageView) fDialog.findViewById(R.id.img_packet);

        dlgMsgTitle.setText("تایید دسترسی");
        txtContact.setText("به منظور سهولت در استفاده از اپلیکیشن و شناسایی خودکار قبوض، لطفا دسترسی به پیامک را تایید فرمایید.");
        RippleView btnRipOk = (RippleView) fDialog.findViewById(R.id.ripple_ok);
        btnOk.setText("متوجه شدم");
        imgPacket.setImageResource(R.drawable.info_blue);
        btnRipOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},8822);
                fDialog.dismiss();
            }
        });

        fDialog.show();
    }

    /**
     * Inflates activity_login, binds the views and attaches every listener of the login form. The
     * terms fetch starts first, so the text may already be in termsText when the user asks for it.
     * The method runs again when the user leaves the password panel, which inflates a fresh layout
     * and binds again.
     */
    private void setupLoginScreen() {
        loadTermsText();
        // setContentView has to come before findViewById and ButterKnife.bind, because the ids
        // used below belong to this layout.
        setContentView(R.layout.activity_login);
        setupOnboardingPager();
        versionTextView = (DPTextView) findViewById(R.id.txt_about_us_version_number);
        versionTextView.setText("1.6.8");
        ButterKnife.bind(this);
        txtTimer.setTypeface(QuanorenApplication.typeface);
        versionTextView.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        AdjustTracker.trackEvent(getResources().getString(R.string.adjust_first_time_login));
        // When the stored FCM token equals the refresh marker, the Firebase instance id is deleted
        // and a new token is requested; an IOException from either call is only printed.
        if ((AppPreferences.getInstance().getFcmToken(LoginActivity.this)).equals("refresh")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        FirebaseInstanceId.getInstance().getToken();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).run();
        }

        // Tapping the phone field switches the window to resize mode, so the keyboard shrinks the
        // layout instead of covering the fields.
        editPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        // On each keyboard show or hide, waits 350 ms and scrolls so the bottom of the last child
        // comes into view. The distance is the child's bottom plus bottom padding minus the
        // visible bottom (scrollY plus height); for example bottom 1400, padding 20, scrollY 300
        // and height 900 scroll down by 220.
        KeyboardVisibilityHelper.register(LoginActivity.this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            public void onVisibilityChanged(boolean isOn) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ScrollView scrollView = LoginActivity.this.scrollView;
                                scrollView.smoothScrollBy(0, ((scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() + scrollView.getPaddingBottom()) - (scrollView.getScrollY() + scrollView.getHeight())));
                            }
                        });
                    }
                }, 350);
            }
        });
        // The toggle starts from termsAccepted and writes every change back to it, which
        // sendLoginRequest reads.
        checkBox.setToggleOn(termsAccepted);
        checkBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                termsAccepted = on;
            }
        });
        // Both a tap and gaining focus scroll to the scroll view's bottom coordinate after 250 ms,
        // once the keyboard has had time to open.
        EditActivationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, scrollView.getBottom());
                            }
                        }, 250);
            }
        });
        EditActivationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, scrollView.getBottom());

                                }
                            }, 250);
                }
            }

        });

        // Every text field on the form shares enterKeyListener, so Enter closes the keyboard the
        // same way in each of them.
        editPassWord.setOnKeyListener(enterKeyListener);
        editPhoneNumber.setOnKeyListener(enterKeyListener);
        edit_national.setOnKeyListener(enterKeyListener);
        edit_introduce.setOnKeyListener(enterKeyListener);

        // Whatever the text, the clear icon is hidden while the password is edited; only the
        // activation-code watcher further down makes the same icon visible.
        editPassWord.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                s.toString().equals("");
                iv_clear2.setVisibility(View.INVISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Done on the code keyboard submits the code. The keyboard is hidden with the phone
        // field's window token, which belongs to the same window.
        EditActivationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                submitActivationCode();
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                return true;
            }
        });
        // Checks connectivity and the number's format before asking for SMS permission. Accepted
        // forms are 09 with 11 characters, 98 with 12, +98 with 13 and 0098 with 14;
        // submitPhoneNumber later rewrites the prefix. The button is disabled only when the format
        // passes and is re-enabled on every error path.
        btnFirstConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            public void onComplete(RippleView rippleView) {
                if (!QuanorenApplication.isOnline()) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                    return;
                }
                phoneNumber = editPhoneNumber.getText().toString().trim();
                if (phoneNumber.isEmpty()) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", "لطفا شماره تلفن خود را وارد نمایید");
                    btnFirstConfimation.setEnabled(true);
                } else if (phoneNumber.length() < 5) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", "لطفا شماره تلفن خود را به صورت کامل وارد نمایید.");
                    btnFirstConfimation.setEnabled(true);
                } else if ((phoneNumber.substring(0, 2).equals("09") && phoneNumber.length() == 11) || ((phoneNumber.substring(0, 2).equals("98") && phoneNumber.length() == 12) || ((phoneNumber.substring(0, 3).equals("+98") && phoneNumber.length() == 13) || (phoneNumber.substring(0, 4).equals("0098") && phoneNumber.length() == 14)))) {
                    btnFirstConfimation.setEnabled(false);
                    showSmsPermissionRationale();
                } else {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", getResources().getString(R.string.invalid_number));
                    btnFirstConfimation.setEnabled(true);
                }
            }
        });
        txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTermsDialog();

            }
        });
        // The button is disabled when pressed, and each submit path enables it again when its
        // checks fail or its request returns. activationMode, taken from the login response, picks
        // between password and activation-code submission.
        btnSecondConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            public void onComplete(RippleView rippleView) {
                btnSecondConfimation.setEnabled(false);
                if (activationMode.equals("using_password")) {
                    submitPassword();
                } else {
                    submitActivationCode();
                }
            }
        });
        // Done on the password keyboard submits the password and hides the keyboard, like the code
        // field's handler.
        editPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                submitPassword();
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                return true;
            }
        });
        // Done on the national code only makes the introducer field focusable; it neither moves
        // focus nor submits.
        edit_national.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                edit_introduce.setFocusable(true);
                return true;
            }
        });

        // Done on the introducer field submits the profile through confirmProfileInput, the same
        // path the third confirm button and Back on the profile panel use.
        edit_introduce.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                confirmProfileInput();
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                return true;
            }
        });

        // Like the national-code and activation-code watchers below, this shows the field's clear
        // icon when the field has text and hides it when the field is empty.
        edit_introduce.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear4.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear4.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // A phone number shorter than 11 characters counts as edited: the code is cleared and the
        // form goes back to the first confirm button. The clear icon is shown for non-empty text,
        // but this watcher does not hide it again.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals("")) {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
                if (editable.toString().length() < 11) {
                    EditActivationCode.setText("");
                    btnFirstConfimation.setVisibility(View.VISIBLE);
                    btnSecondConfimation.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        edit_national.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear3.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        EditActivationCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear2.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Opens the national-code dialog that leads to requestPasswordReset.
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
        // Leaving the password panel resets the stored session and rebuilds the whole login screen
        // from a fresh layout.
        btnLoginPasswordExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().resetSession();
                setupLoginScreen();
            }
        });

        // Shows the terms at once if they are loaded. While the first fetch is still pending, a
        // waiting dialog appears, and loadTermsText's callback replaces it with the terms. After a
        // failed fetch, the waiting dialog appears and the fetch is started again.
        this.txtLaw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 if (termsText.equals("")) {
                    LoginActivity.this.termsProgressDialog = new ProgressDialog(LoginActivity.this);
                    LoginActivity.this.termsProgressDialog.setMessage("لطفا کمی شکیبا باشید...");
                    LoginActivity.this.termsProgressDialog.show();
                    LoginActivity.this.termsProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            LoginActivity.this.termsProgressDialog = null;
                        }
                    });
                } else if (termsText.equals("Retrofit_error")) {
                    LoginActivity.this.termsProgressDialog = new ProgressDialog(LoginActivity.this);
                    LoginActivity.this.termsProgressDialog.setMessage("لطفا کمی شکیبا باشید...");
                    LoginActivity.this.termsProgressDialog.show();
                    LoginActivity.this.termsProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            LoginActivity.this.termsProgressDialog = null;
                        }
                    });
                    loadTermsText();
                } else {
                    showTermsDialog();
                }


            }
        });

    }

    /**
     * Entry point for the profile step, reached from the third confirm button, the introducer
     * field's Done key and Back while the national-code panel is visible.
     */
    private void confirmProfileInput() {
        if (!"".isEmpty()) {
            introducerDialogShown = true;
            new MessageDialog.Builder(this)
                    .setTitle("توجه")
                    .setMessage("")
                    .setIcon(R.drawable.info_blue_new)
                    .setPositiveButtonText("")
                    .setNegativeButton("", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(MessageDialog dialog, MessageDialog.ButtonType buttonType) {
                            if (edit_introduce.getText().toString().equals("") &&
                                    edit_national.getText().toString().equals("")) {
                                navigateToMain(null);
                            } else {
                                submitProfile();
                            }
                        }
                    })
                    .create().show();
        } else {
            submitProfile();
        }
    }

    /**
     * Saves the national code and introducer locally before sending them to the server. A
     * successful reply without an error status records whether the user has a wallet and goes to
     * main. An error status, HTTP failure or network failure shows a message and leaves the user
     * on the profile panel.
     */
    private void submitProfile() {
        final ProfileModel profile = new ProfileModel();
        profile.nationalCode = edit_national.getText().toString();
        profile.introducer = edit_introduce.getText().toString();

        // Save profile locally
        AppPreferences.getInstance().saveProfile(profile);

        apiService.updateProfile(profile).enqueue(new retrofit2.Callback<UserProfileDataModel>() {
            @Override
            public void onResponse(retrofit2.Call<UserProfileDataModel> call, retrofit2.Response<UserProfileDataModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().status.equals("error")) {
                        DialogUtils.showMessage(LoginActivity.this, "خطا",
                                response.body().message);
                        return;
                    }
                    // has_wallet is an integer flag; only the value 1 is stored as having a
                    // wallet.
                    AppPreferences.getInstance().setHasWallet(
                            response.body().profile.has_wallet == 1
                    );
                    navigateToMain(null);
                } else {
                    DialogUtils.showMessage(LoginActivity.this, "خطا",
                            "خطایی در ثبت اطلاعات رخ داده است.");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserProfileDataModel> call, Throwable t) {
                if (!isFinishing()) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا",
                            getResources().getString(R.string.network_problem));
                }
            }
        });
    }

    /**
     * Reuses the wallet-password dialog layout to collect a national code, with its password row
     * hidden and the field's hint replaced. A blank entry only turns the hint into a prompt in the
     * primary color. Otherwise requestPasswordReset gets the trimmed code and the dialog closes.
     */
    private void showForgotPasswordDialog() {
        final Dialog fDialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fDialog.setContentView(R.layout.dialog_entry_wallet_password);
        fDialog.setCancelable(true);
        fDialog.setCanceledOnTouchOutside(true);
        DPTextView dialogTitleTxt = (DPTextView) fDialog.findViewById(R.id.dialog_title_txt);
        final DpEditTextNumber dialogTitle = (DpEditTextNumber) fDialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        ((LinearLayout) fDialog.findViewById(R.id.ll_wallet_pass)).setVisibility(View.GONE);
        dialogTitleTxt.setText("فراموشی رمز عبور");
        dialogTitle.setHint(getResources().getString(R.string.national_code));
        RippleView ok = (RippleView) fDialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            public void onComplete(RippleView rippleView) {
                try {
                    if (!dialogTitle.getText().toString().trim().equals("")) {
                        requestPasswordReset(dialogTitle.getText().toString().trim());
                        fDialog.dismiss();
                        return;
                    }
                    dialogTitle.setHint("لطفا کد ملی خود را وارد نمائید");
                    dialogTitle.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                } catch (NumberFormatException e) {
                }
            }
        });
        fDialog.show();
    }

    /**
     * Routes clicks by view id to the captcha refresh, the four clear icons and the my-number
     * icon; other ids are ignored.
     */
    @OnClick
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewCaptchaRefresh:
                refreshCaptcha();
                break;
            // Clearing the phone number resets the form to phone entry. The code row is hidden,
            // the countdown stops, the phone field is enabled again with normal colors, and the
            // activation field takes the password field's place.
            case R.id.iv_login_clear_1:
                editPhoneNumber.setText("");
                EditActivationCode.setEnabled(false);
                EditActivationCode.setText("");
                rtlActivationCodeParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button_disable_edit));
                editPhoneNumber.requestFocus();
                layCountDownTimer.setVisibility(View.GONE);
                btnCounterAgain.setVisibility(View.GONE);
                rtlActivationCodeParent.animate().alpha(0);
                rtlActivationCodeParent.setVisibility(View.GONE);
                txtForgotPassword.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                rtlLoginMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_light_gray));
                editPhoneNumber.requestFocus();
                editPhoneNumber.setEnabled(true);
                EditActivationCode.setHintTextColor(getResources().getColor(R.color.light_gray));
                editPhoneNumber.setHintTextColor(getResources().getColor(R.color.light_gray));
                editPhoneNumber.setTextColor(getResources().getColor(R.color.txt_dark_gray));
                EditActivationCode.setHint(getResources().getString(R.string.ActivationCode));
                editPassWord.setVisibility(View.GONE);
                EditActivationCode.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_login_clear_2:
                // The second clear icon belongs to whichever of the code or password field is
                // visible, so it clears only that one.
                if (EditActivationCode.getVisibility() == View.VISIBLE) {
                    EditActivationCode.setText("");
                    break;
                }
                editPassWord.setText("");
                break;
            case R.id.iv_login_clear_3:
                edit_national.setText("");
                break;
            case R.id.iv_login_clear_4:
                edit_introduce.setText("");
                break;
            case R.id.iv_login_my_number:
                checkReadPermissions();
                break;
        }


    }

    /**
     * Creates and shows a dialog only when none is held, so a call made while a request is already
     * pending reuses the same dialog. Any exception from creating or showing it is swallowed.
     */
    private void showProgressDialog() {
        try {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("در حال برقراری ارتباط با سرور");
                progressDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Dismisses and releases the dialog only if it is showing. With no dialog held, the null
     * access throws inside the try and only a stack trace is printed.
     */
    private void hideProgressDialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the terms text into termsText. A non-null termsProgressDialog means the user tapped
     * the law text and is waiting. In that case success dismisses it and opens the terms dialog,
     * and failure dismisses it with a retry toast. Either kind of failure stores the
     * Retrofit_error marker so the next tap retries.
     */
    private void loadTermsText() {
        apiService.getTerms().enqueue(new retrofit2.Callback<TermsResponseDataModel>() {

            @Override
            public void onResponse(retrofit2.Call<TermsResponseDataModel> call, retrofit2.Response<TermsResponseDataModel> response) {

                if (response.isSuccessful()) {

                    termsText = response.body().getTerms_text();

                    if (termsProgressDialog != null) {

                        termsProgressDialog.dismiss();

                        showTermsDialog();

                    }

                } else {

                    termsText = "Retrofit_error";

                    if (termsProgressDialog != null) {

                        termsProgressDialog.dismiss();

                        Toast.makeText(LoginActivity.this, "برای مشاهده ی قوانین و مقررات دوباره تلاش نمایید.",

                                Toast.LENGTH_SHORT).show();

                    }

                }

            }


            @Override

            public void onFailure(retrofit2.Call<TermsResponseDataModel> call, Throwable t) {

                termsText = "Retrofit_error";

                if (termsProgressDialog != null) {

                    termsProgressDialog.dismiss();

                    Toast.makeText(LoginActivity.this, "برای مشاهده ی قوانین و مقررات دوباره تلاش نمایید.",

                            Toast.LENGTH_SHORT).show();

                }

            }

        });

    }

    /**
     * Shows termsText in a dialog that can be cancelled and whose confirm button only closes it;
     * the terms are accepted through the toggle, not here.
     */
    public void showTermsDialog()

    {

        final Dialog fDialog = new Dialog(this, R.style.NewDialog);

        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        fDialog.setContentView(R.layout.dialog_login_rules_and_conditions);

        fDialog.setCancelable(true);

        fDialog.setCanceledOnTouchOutside(true);

        confirmButton = (RippleView) fDialog.findViewById(R.id.dialog_btn_confimation);

        lawTextView = (DpJustifyTextView) fDialog.findViewById(R.id.dialog_txt_law);

        confirmButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()

        {


            @Override

            public void onComplete(RippleView rippleView)

            {

                fDialog.dismiss();

            }


        });

        lawTextView.setText(termsText);

        fDialog.show();

    }

    /**
     * Turns milliseconds into an mm:ss label and stores the seconds part in remainingSeconds as a
     * side effect. Minutes are reduced modulo 2. For 95000 ms: 95 seconds, 1 minute, 35 seconds
     * remaining, giving the label 01:35.
     */
    public String formatCountdown(long miliSecond) {
        String timerResult = "";
        remainingSeconds = miliSecond / 1000;
        long minute = remainingSeconds / 60;
        long hour = minute / 60;
        remainingSeconds %= 60;
        minute %= 2;
        hour %= 60;
        String second = remainingSeconds + "";
        String min = minute + "";
        String hr = hour + "";
        if (remainingSeconds < 10) {
            second = "0" + remainingSeconds + "";
        }
        if (minute < 10) {
            min = "0" + minute + "";
        }
        if (hour < 10) {
            hr = "0" + hour + "";
        }
        timerResult = min + ":" + second;
        return timerResult;
    }

    /**
     * Holds using_activation by default, or the lowercased action from the last login response.
     * Only the value using_password changes behaviour; any other value follows the activation-code
     * path.
     */
    public String activationMode = "using_activation";
    /**
     * Set only through showCaptcha; null means the next password or code submission sends no
     * captcha.
     */
    private ActivationResponseModel.CaptchaModel captchaModel;

    /**
     * Asks the server to start a login for the number, and refuses when the terms toggle is off.
     * On a success status it stores the number, adopts the server's action as activationMode and
     * hides any captcha. It then shows either the password field or the code field with a new
     * two-minute countdown. Errors re-enable the first button and show a dialog; a failure status
     * without a message does nothing more.
     */
    void sendLoginRequest(final String phoneNumber) {
        if (!termsAccepted) {
            DialogUtils.showMessage(this, "خطا", "لطفا شرایط و ضوابط را مطالعه بفرمایید");
            btnFirstConfimation.setEnabled(true);
            return;
        }
        showProgressDialog();
        final BaseRequestModel requestmodel = new BaseRequestModel(phoneNumber);
        retrofit2.Call<LoginResponseModel> loginResponseModelCall = apiService.requestLogin(requestmodel);
        loginResponseModelCall.enqueue(new retrofit2.Callback<LoginResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<LoginResponseModel> call, retrofit2.Response<LoginResponseModel> response) {
                hideProgressDialog();
                btnFirstConfimation.setEnabled(true);
                if (response.isSuccessful()) {
                    btnFirstConfimation.setEnabled(true);
                    LoginResponseModel loginResponseModel = response.body();
                    if (loginResponseModel.hasSuccessStatus()) {

                        AppPreferences.getInstance().saveMySimCardNumber(phoneNumber);

                        // Request sent successfully
                        if (response.body().action != null && !response.body().action.trim().equals("")) {
                            // A missing or blank action keeps the current mode, such as
                            // using_password set earlier by routeStartup.
                            activationMode = response.body().action.toLowerCase();
                        }
                        showCaptcha(null);

                        // If action is using_password we will disable activate code and show login panel

                        if (activationMode.equals("using_password")) {

                            EditActivationCode.setVisibility(View.GONE);
                            EditActivationCode.setEnabled(false);
                            rtlActivationCodeParent.animate().alpha(1);
                            rtlActivationCodeParent.setVisibility(View.VISIBLE);
                            editPassWord.setHintTextColor(getResources().getColor(R.color.txt_light_gray));
                            editPassWord.setVisibility(View.VISIBLE);
                            editPassWord.requestFocus();
                            relResendActivation.setVisibility(View.GONE);
                            btnFirstConfimation.setVisibility(View.GONE);
                            btnSecondConfimation.setVisibility(View.VISIBLE);
                            txtForgotPassword.setVisibility(View.VISIBLE);
                            // The literal true is stored as the password value here, and the
                            // activation-code branch below stores an empty value, so the stored
                            // value follows the mode of the last successful login request.
                            AppPreferences.getInstance().setPassword("true");
                            editPhoneNumber.setHintTextColor(getResources().getColor(R.color.light_gray));
                            rtlLoginMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button_disable_edit));
                            editPhoneNumber.setTextColor(getResources().getColor(R.color.light_gray));
                            editPhoneNumber.setEnabled(false);
                        } else {

                            AppPreferences.getInstance().setPassword("");
                            EditActivationCode.setVisibility(View.VISIBLE);
                            EditActivationCode.setEnabled(true);
                            editPassWord.setVisibility(View.GONE);
                            EditActivationCode.setHint("کد دریافت شده را وارد نمایید");
                            EditActivationCode.setHintTextColor(getResources().getColor(R.color.light_gray));
                            btnFirstConfimation.setVisibility(View.GONE);
                            btnSecondConfimation.setVisibility(View.VISIBLE);
                            // startActivationCountdown already starts a timer; the block below
                            // cancels it and starts a replacement, so exactly one timer is running
                            // afterwards.
                            startActivationCountdown();
                            relResendActivation.setVisibility(View.VISIBLE);
                            txtForgotPassword.setVisibility(View.GONE);
                            btnLoginPasswordExit.setVisibility(View.GONE);
                            if (countDownTimer == null) {
                                countDownTimer = new ActivationCountDownTimer(120000, 10);
                            } else {
                                countDownTimer.cancel();
                                countDownTimer = new ActivationCountDownTimer(120000, 10);
                            }
                            countDownTimer.start();
                        }
                    } else if (loginResponseModel.responseMessage != null) {
                        btnFirstConfimation.setEnabled(true);
                        DialogUtils.showLoginErrorDialog(response.body().responseMessage, "خطا");
                    }
                } else {
                    btnFirstConfimation.setEnabled(true);
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginResponseModel> call, Throwable t) {

                btnFirstConfimation.setEnabled(true);
                hideProgressDialog();
                if (!isFinishing()) {
                    DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                }


            }

        });


    }

    /**
     * ll_mobiel is null while the splash layout is up, and Back then finishes. On the phone panel
     * the first press shows a toast and arms backPressArmed for two seconds, and a second press
     * inside that window exits. On the profile panel Back submits the profile. Any other panel
     * goes back to the phone panel and clears the password.
     */
    @Override
    public void onBackPressed() {
        if (ll_mobiel!=null) {
            if (ll_mobiel.getVisibility() == View.VISIBLE) {
                if (backPressArmed) {
                    super.onBackPressed();
                } else {
                    backPressArmed = true;

                    android.widget.Toast.makeText(this, "برای خروج دکمه ی برگشت را فشار دهید", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressArmed = false;
                        }
                    }, 2000);
                }

            } else if (ll_national.getVisibility() == View.VISIBLE) {
                confirmProfileInput();
            } else {
                ll_mobiel.setVisibility(View.VISIBLE);
                ll_activation.setVisibility(View.GONE);
                ll_national.setVisibility(View.GONE);
                editPassWord.setText("");
            }
        } else {
            finish();
        }

    }

    /**
     * Rewrites the number into the leading-zero form and sends it. For example 989121234567 (12
     * characters) becomes 09121234567, and +989121234567 becomes the same, because the regex
     * escapes the plus. An unrecognised format shows the invalid-number message and re-enables the
     * first button.
     */
    private void submitPhoneNumber() {
        phoneNumber = editPhoneNumber.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            DialogUtils.showMessage(LoginActivity.this, "خطا", "لطفا شماره تلفن خود را وارد نمایید");
            btnFirstConfimation.setEnabled(true);
        } else if (phoneNumber.length() < 5) {
            DialogUtils.showMessage(this, "خطا", "لطفا شماره تلفن خود را به صورت کامل وارد نمایید.");
            btnFirstConfimation.setEnabled(true);
        } else {
            if (phoneNumber.substring(0, 2).equals("09") && phoneNumber.length() == 11) {
                sendLoginRequest(phoneNumber);
            } else if (phoneNumber.substring(0, 2).equals("98") && phoneNumber.length() == 12) {
                sendLoginRequest(phoneNumber.replaceAll("98", "0"));
            } else if (phoneNumber.substring(0, 3).equals("+98") && phoneNumber.length() == 13) {
                sendLoginRequest(phoneNumber.replaceAll("\\+98", "0"));
            } else if (phoneNumber.substring(0, 4).equals("0098") && phoneNumber.length() == 14) {
                sendLoginRequest(phoneNumber.replaceAll("0098", "0"));
            } else {
                DialogUtils.showMessage(this, "خطا", getResources().getString(R.string.invalid_number));
                btnFirstConfimation.setEnabled(true);
            }
            // The keyboard is hidden for any number of five or more characters, whether or not its
            // format was accepted.
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(
                    editPhoneNumber.getWindowToken(), 0);
        }
    }
    /**
     * Indicator dots for the onboarding pager; setupOnboardingPager adds four and onPageSelected
     * reads indexes 0 to 3.
     */
    List<ImageView> imageViewList = new ArrayList<ImageView>();
    int slideCounter = 1;
    /**
     * Shows the code row and countdown, locks the phone field and starts a new 120-second timer
     * that ticks every 10 ms. Called from sendLoginRequest and from the resend button after the
     * previous countdown has finished.
     */
    private void startActivationCountdown() {

        btnReSendActivationCode.setVisibility(View.GONE);
        layCountDownTimer.animate().alpha(1);
        layCountDownTimer.setVisibility(View.VISIBLE);
        EditActivationCode.setEnabled(true);
        rtlActivationCodeParent.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_buttons_light_gray));
        rtlActivationCodeParent.animate().alpha(1);
        rtlActivationCodeParent.setVisibility(View.VISIBLE);
        editPhoneNumber.animate().alpha(1);
        editPhoneNumber.setVisibility(View.VISIBLE);
        editPhoneNumber.setEnabled(false);
        rtlLoginMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button_disable_edit));
        EditActivationCode.requestFocus();
        EditActivationCode.setHintTextColor(getResources().getColor(R.color.light_gray));
        editPhoneNumber.setHintTextColor(getResources().getColor(R.color.light_gray));
        editPhoneNumber.setTextColor(getResources().getColor(R.color.light_gray));
        if (countDownTimer == null) {
            countDownTimer = new ActivationCountDownTimer(120000, 10);
        } else {
            countDownTimer.cancel();
            countDownTimer = new ActivationCountDownTimer(120000, 10);
        }
        countDownTimer.start();
    }

    // Stores the signed-in number with its API token as a device account
    private void registerAccount() {
        String accountName;
        if (phoneNumber.equals("")) {
            accountName = AppPreferences.getInstance().getMySimCardNumber();
        } else {
            accountName = phoneNumber;
        }
        // With neither a typed nor a stored number, no account is added.
        if (accountName.isEmpty()) {
            return;
        }
        Account account = new Account(accountName, "ir.quanoren.sdt.quanorenApp");
        String token = AppPreferences.getInstance().getDecryptedApiToken();
        // addAccountExplicitly returns false when the account already exists and its result is
        // ignored; the auth token is set in either case, so a later login updates the token on the
        // existing account.
        accountManager.addAccountExplicitly(account, "ACCOUNT_PASSWORD", null);
        accountManager.setAuthToken(account, "quanorenType", token);
    }

    /**
     * Does nothing after onStop. An empty message means continue: QuanorenApplication.enabled is
     * cleared, an event is tracked and MainActivity replaces this activity. Any other message is
     * shown in an error dialog. The work is posted to the UI thread, so it can be called from
     * other threads.
     */
    public void showErrorOrExit(final String message) {

        if (!stopped) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.isEmpty()) {
                        QuanorenApplication.enabled = false;
                        Log.d("exit app", "exit: 6");
                        AdjustTracker.trackEvent("ADJUST_EVENT_TOKEN");
                        Intent intent = new Intent(QuanorenApplication.getCurrentActivity(), MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
                        finish();
                        return;
                    }

                    new MessageDialog.Builder(LoginActivity.this)
                            .setTitle("خطا")
                            .setMessage(message)
                            .setPositiveButtonText("تایید")
                            .create().show();
                }
            });
        }

    }

    /**
     * Sends the phone number and the timestamp-encrypted password, plus the captcha answer and
     * token when a captcha is pending. A captcha in the reply is shown before the status is
     * checked, so after a failed attempt the new challenge is already on screen. On success the
     * token and number are stored and the user goes to main.
     */
    private void submitPassword() {

        // A pending captcha with an empty answer stops here and re-enables the button without any
        // request.
        if(captchaModel != null && editTextCaptcha.getText().toString().isEmpty()) {
            Toast.makeText(this, "لطفا کد امنیتی را وراد کنید", Toast.LENGTH_SHORT).show();
            btnSecondConfimation.setEnabled(true);
            return;
        }
        final PasswordAuthenticationModel requestmodel = new PasswordAuthenticationModel(editPhoneNumber.getText().toString().trim());
        requestmodel.password = SecurityUtils.encryptWithTimestamp(editPassWord.getText().toString());
        if(captchaModel != null) {
            requestmodel.captchaCode = editTextCaptcha.getText().toString();
            requestmodel.captchaToken = captchaModel.token;
        }
        showProgressDialog();
        apiService.authenticatePassword(requestmodel).enqueue(new retrofit2.Callback<ActivationResponseModel>() {

            @Override
            public void onFailure(retrofit2.Call<ActivationResponseModel> call, Throwable t) {
                hideProgressDialog();
                btnSecondConfimation.setEnabled(true);
                if (!isFinishing()) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", getResources().getString(R.string.network_problem));
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ActivationResponseModel> call, retrofit2.Response<ActivationResponseModel> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    btnSecondConfimation.setEnabled(true);
                    ActivationResponseModel apiResponse = response.body();
                    // A reply without a captcha leaves the current one in place; only
                    // sendLoginRequest hides it.
                    if (apiResponse.captcha != null)
                        showCaptcha(apiResponse.captcha);

                    if (apiResponse.hasSuccessStatus()) {
                        AppPreferences.getInstance().setApiToken(apiResponse.responseAPIToken);

                        AppPreferences.getInstance().saveMySimCardNumber(requestmodel.userName);
                        AdjustTracker.trackLogin();
                        navigateToMain(null);
                        return;
                    } else if (apiResponse.responseMessage != null) {
                        if (isFinishing()) {
                            return;
                        }
                        DialogUtils.showMessage(LoginActivity.this, "خطا", apiResponse.responseMessage);
                        return;
                    } else {
                        return;
                    }
                }

                btnSecondConfimation.setEnabled(true);
                if (!isFinishing()) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", getResources().getString(R.string.network_problem));
                }
            }

        });
    }

    /**
     * Sends the phone number and the timestamp-encrypted activation code, with the captcha when
     * one is pending. On success the token and number are stored. A flow that began with a
     * password reset then asks through a choice dialog, answered in onPositive or onNegative.
     * Otherwise the profile-complete flag is set when needed, and the user either enters the
     * profile step, if the server asks for an introducer or national code, or goes to main.
     */
    private void submitActivationCode() {


        // With an empty phone field there is no number to activate, so the button is re-enabled
        // and no request is sent.
        if (editPhoneNumber.getText().toString().equals("")) {
            btnSecondConfimation.setEnabled(true);
            return;
        }

        if (captchaModel != null && editTextCaptcha.getText().toString().isEmpty()) {
            Toast.makeText(this, "لطفا کد امنیتی را وارد کنید", Toast.LENGTH_SHORT).show();
            btnSecondConfimation.setEnabled(true);
            return;
        }

        final ActivationCodeAuthenticationModel activation = new ActivationCodeAuthenticationModel(editPhoneNumber.getText().toString().trim());
        activation.code = SecurityUtils.encryptWithTimestamp(EditActivationCode.getText().toString());
        if (captchaModel != null) {
            activation.captchaCode = editTextCaptcha.getText().toString();
            activation.captchaToken = captchaModel.token;
        }

        showProgressDialog();
        apiService.activateAccount(activation).enqueue(new retrofit2.Callback<ActivationResponseModel>() {

            @Override
            public void onFailure(retrofit2.Call<ActivationResponseModel> call, Throwable t) {
                hideProgressDialog();

                btnSecondConfimation.setEnabled(true);
                if (!isFinishing()) {
                    DialogUtils.showMessage(LoginActivity.this, "خطا", getResources().getString(R.string.network_problem));
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ActivationResponseModel> call, retrofit2.Response<ActivationResponseModel> response) {

                hideProgressDialog();

                if (response.isSuccessful()) {
                    btnSecondConfimation.setEnabled(true);
                    ActivationResponseModel apiResponse = response.body();
                    if (apiResponse.captcha != null)
                        showCaptcha(apiResponse.captcha);

                    if (apiResponse.hasSuccessStatus()) {
                        AppPreferences.getInstance().setApiToken(apiResponse.responseAPIToken);
                        AppPreferences.getInstance().saveMySimCardNumber(activation.userName);

                        AdjustTracker.trackLogin();

                        if (fromSettings) {
                            DialogUtils.showActivityConfirmDialog("تغییر رمز عبور",
                                    "رمز عبور شما غیر فعال شد، برای حفظ امنیت بیشتر لازم است رمز عبور خود را دوباره فعال کنید",
                                    "فعال سازی", "انصراف", LoginActivity.this);
                        } else {
                            // Any value other than no, compared case-insensitively, marks the
                            // profile as incomplete.
                            if (!apiResponse.needsToCompleteProfile.toLowerCase().equals("no") ) {
                                AppPreferences.getInstance().setCompleteProfile(true);
                            }
                            // Only an introducer value of 1 or a true national-code flag opens the
                            // profile step; for example introducer 0 with the flag false goes
                            // straight to main.
                            if (apiResponse.introducer == 1 || apiResponse.get_national_code) {
                                applyLoginStep(apiResponse.introducer, apiResponse.get_national_code);
                                return;
                            }

                            navigateToMain(null);
                        }
                        return;
                    } else if (apiResponse.responseMessage != null) {
                        DialogUtils.showMessage(LoginActivity.this, "خطا", apiResponse.responseMessage);
                        return;
                    } else {
                        return;
                    }
                }

                btnSecondConfimation.setEnabled(true);
                DialogUtils.showMessage(LoginActivity.this, "خطا", getResources().getString(R.string.network_problem));
            }
        });

    }

    /**
     * Drives the progress bar and the mm:ss label. With the 120000 ms length and 10 ms interval
     * used everywhere here, each tick sets progress to the remaining milliseconds divided by 10,
     * so it runs from 12000 down towards 0.
     */
    public class ActivationCountDownTimer extends CountDownTimer {
        public ActivationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            prgCountDownTimer.setProgress((int) (millisUntilFinished / 10));
            LoginActivity.this.txtTimer.setText(LoginActivity.this.formatCountdown(millisUntilFinished));
            long justForCheckComponent = remainingSeconds;
        }

        /**
         * When time runs out the countdown hides and the resend controls appear. Each finish sets
         * a new click listener on the resend button, replacing the previous one.
         */
        public void onFinish() {
            LoginActivity.this.btnCounterAgain.setVisibility(View.VISIBLE);
            LoginActivity.this.btnReSendActivationCode.setVisibility(View.VISIBLE);
            LoginActivity.this.layCountDownTimer.setVisibility(View.GONE);
            btnReSendActivationCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown restarts before the request is sent, so the timer runs even if
                    // the resend request then fails.
                    startActivationCountdown();
                    showProgressDialog();
                    final BaseRequestModel requestmodel = new BaseRequestModel(editPhoneNumber.getText().toString());
                    retrofit2.Call<LoginResponseModel> loginResponseModel = apiService.requestLogin(requestmodel);

                    Log.e("LoginDebug", "request is " + new Gson().toJson(loginResponseModel.request()));
                    loginResponseModel.enqueue(new retrofit2.Callback<LoginResponseModel>() {
                        @Override
                        public void onFailure(retrofit2.Call<LoginResponseModel> call, Throwable t) {

                            hideProgressDialog();
                            if (!isFinishing()) {
                                DialogUtils.showLoginErrorDialog(getResources().getString(R.string.network_problem), "خطا");
                            }


                        }

                        @Override
                        public void onResponse(retrofit2.Call<LoginResponseModel> call, retrofit2.Response<LoginResponseModel> response) {

                            hideProgressDialog();
                            if (response.isSuccessful()) {
                                EditActivationCode.setHint("کد دریافت شده را وارد نمایید");
                                EditActivationCode.setHintTextColor(getResources().getColor(R.color.light_gray));
                            } else {
                                DialogUtils.showLoginErrorDialog(response.message(), "خطا");

                            }
                        }
                    });


                }

            });

        }
    }


    /**
     * Hides the keyboard when an up or move touch lands outside the focused EditText. The raw
     * point is moved into the parent's coordinates by adding the view's left and top and
     * subtracting its screen position. For example, with the view at left 40 both in its parent
     * and on screen, a touch at raw x 30 gives x 30, which is less than 40, so the keyboard
     * closes. Views from the android.webkit package are skipped, and the event is passed on in
     * every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v == null ||
                (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) ||
                !(v instanceof EditText) ||
                v.getClass().getName().startsWith("android.webkit.")) {
            return super.dispatchTouchEvent(event);
        }
        int scrcoords[] = new int[2];
        v.getLocationOnScreen(scrcoords);
        float x = event.getRawX() + v.getLeft() - scrcoords[0];
        float y = event.getRawY() + v.getTop() - scrcoords[1];
        if (x < v.getLeft() || x > v.getRight() ||
                y < v.getTop() || y > v.getBottom()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // QuanorenApplication.pendingCount of 1, with a token that ViewUtils.isEmpty2 does not
        // report empty, sends the user straight to main.
        if (QuanorenApplication.pendingCount == 1 && !ViewUtils.isEmpty(AppPreferences.getInstance().getDecryptedApiToken())) {
            showErrorOrExit("");
        }
        // The receiver only accepts broadcasts from senders that hold BROADCAST_SMS, a permission
        // reserved for the system, so other apps cannot deliver a fake incoming message to it.
        registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    protected void onPause() {
        // Matches the registration in onResume; an SMS that arrives while paused is not read.
        unregisterReceiver(this.smsReceiver);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * An empty result, as when the request is interrupted, returns early. For code 8822, a denial
     * of either SMS permission shows a dialog that leads to the app's settings page. The number is
     * submitted either way, so login goes on without automatic code reading. For code 1100,
     * onSmsPermissionGranted runs only when both permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (grantResults.length <= 0) {
            return;
        }
        if (requestCode == 8822) {
            // Both indexes are read because each request made in this class asks for exactly two
            // permissions.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                final MessageDialog.Builder builder = new MessageDialog.Builder(this);
                MessageDialog dialog = builder
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به پیامک برای شما مسدود شده. برای استفاده از این سرویس به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                final Intent i = new Intent();
                                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                if (!LoginActivity.this.isFinishing()) {
                    dialog.show();
                }
            }
            submitPhoneNumber();
        }

        if (requestCode == 1100) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                onSmsPermissionGranted();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 runs the startup check again; all other results are ignored.
        if (requestCode == 123) {
            checkLoginStatus();
        }
    }

    /**
     * Links the onboarding pager to four indicator dots and starts auto-advance after 5 seconds,
     * with a 4-second period. onPageSelected fades in the dot for the position modulo 4 and resets
     * the others. Case 3 returns early because it has already reset the other three, while cases 0
     * to 2 fall through to reset the fourth dot.
     */
    void setupOnboardingPager() {
        viewPager = (ViewPager) findViewById(R.id.login_view_pager);
        imageViewList.add((ImageView) findViewById(R.id.img_indicator_1));
        imageViewList.add((ImageView) findViewById(R.id.img_indicator_2));
        imageViewList.add((ImageView) findViewById(R.id.img_indicator_3));
        imageViewList.add((ImageView) findViewById(R.id.img_indicator_4));
        pagerAdapter = new LoginPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position % 4) {
                    case 0:
                        fadeInImage(QuanorenApplication.getAppContext(), imageViewList.get(0), R.drawable.aaa_circle);
                        imageViewList.get(1).setImageResource(R.drawable.circle_xml);
                        imageViewList.get(2).setImageResource(R.drawable.circle_xml);
                        break;
                    case 1:
                        imageViewList.get(0).setImageResource(R.drawable.circle_xml);
                        fadeInImage(QuanorenApplication.getAppContext(), imageViewList.get(1), R.drawable.aaa_circle);
                        imageViewList.get(2).setImageResource(R.drawable.circle_xml);
                        break;
                    case 2:
                        imageViewList.get(0).setImageResource(R.drawable.circle_xml);
                        imageViewList.get(1).setImageResource(R.drawable.circle_xml);
                        fadeInImage(QuanorenApplication.getAppContext(), imageViewList.get(2), R.drawable.aaa_circle);
                        break;
                    case 3:
                        imageViewList.get(0).setImageResource(R.drawable.circle_xml);
                        imageViewList.get(1).setImageResource(R.drawable.circle_xml);
                        imageViewList.get(2).setImageResource(R.drawable.circle_xml);
                        fadeInImage(QuanorenApplication.getAppContext(), imageViewList.get(3), R.drawable.aaa_circle);
                        return;
                    default:
                        return;
                }
                imageViewList.get(3).setImageResource(R.drawable.circle_xml);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startSlideshow(4);
            }
        }, 5000);

    }

    /**
     * Sets the image first, then plays the platform fade-in on it; the listener's callbacks are
     * empty.
     */
    public static void fadeInImage(final Context context, final ImageView imageView, final int resId) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        imageView.setImageResource(resId);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
            }
        });

        imageView.startAnimation(fadeIn);
    }

    /**
     * interval is in seconds, so 4 gives a 4000 ms period whose first run is immediate. Each call
     * creates a new Timer and stores it in slideTimer.
     */
    public void startSlideshow(int interval) {
        slideTimer = new Timer();
        slideTimer.scheduleAtFixedRate(new SlideshowTask(), 0, interval * 1000);
    }

    // SLIDESHOW TIMER TASK
    class SlideshowTask extends TimerTask {
        /**
         * Runs on the Timer's thread and posts each step to the UI thread, because the pager can
         * only be changed there. Each step moves one page forward and goes from the last page back
         * to the first.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (slideCounter > 4) {
                        slideTimer.cancel();
                        Toast.makeText(getApplicationContext(), "Timer stoped", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * When true, a received SMS code only fills the field and is not submitted. Because it is
     * static, the setting is shared by every instance of this activity.
     */
    public static boolean autoSubmitSuppressed = false;



    /**
     * Ignored in password mode. Otherwise the code field is filled and, unless
     * autoSubmitSuppressed is set, the progress dialog appears and the code is submitted 500 ms
     * later.
     */
    public void onSmsCodeReceived(final String code) {

        if (activationMode.equals("using_password")) {
            return;
        }

        EditActivationCode.setText(code);
        if (!autoSubmitSuppressed) {
            showProgressDialog();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitActivationCode();
                }
            }, 500);
        }

        if (smsDialog != null) {
            smsDialog.dismiss();
        }
    }


    /**
     * Asks the server for a new captcha and passes its url and token to showCaptcha, which
     * replaces captchaModel and clears the answer. HTTP errors and network failures show a toast.
     * A failed status shows the server's message, or a generic one when that message is empty.
     */
    private void refreshCaptcha() {
        showProgressDialog();
        ApiClient.getApiService().refreshCaptcha().enqueue(new retrofit2.Callback<RefreshCaptchaResponseModel>() {
            @Override
            public void onResponse(retrofit2.Call<RefreshCaptchaResponseModel> call, retrofit2.Response<RefreshCaptchaResponseModel> response) {
                hideProgressDialog();
                if (!response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, "مشکل در بروزرسانی تصویر امنیتی", Toast.LENGTH_SHORT).show();
                    return;
                }
                RefreshCaptchaResponseModel refreshCaptchaResponseModel = (RefreshCaptchaResponseModel) response.body();
                if (!refreshCaptchaResponseModel.hasSuccessStatus()) {
                    if (!LoginActivity.this.isFinishing()) {
                        new MessageDialog.Builder(LoginActivity.this).setTitle("خطا")
                                .setMessage(TextUtils.isEmpty(refreshCaptchaResponseModel.responseMessage) ? "خطا در ارتباط با سرور" : refreshCaptchaResponseModel.responseMessage).setPositiveButtonText("تایید").create().show();
                        return;
                    }
                    return;
                }
                showCaptcha(new ActivationResponseModel.CaptchaModel(refreshCaptchaResponseModel.url, refreshCaptchaResponseModel.token));
            }

            @Override
            public void onFailure(retrofit2.Call<RefreshCaptchaResponseModel> t, Throwable arg1) {
                hideProgressDialog();
                Toast.makeText(LoginActivity.this, "مشکل در بروزرسانی تصویر امنیتی", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Called from the choice dialog after a reset-driven activation; opens main with an ACTIVITY
     * extra of setting. fromSettings is cleared first, so a repeated call does nothing.
     */
    @Override
    public void onPositive() {
        if (fromSettings) {
            fromSettings = false;
            Bundle extras = new Bundle();
            extras.putString("ACTIVITY","setting");
            navigateToMain(extras);
        }
    }

    /**
     * The other choice in the same dialog: clears fromSettings and opens main with no extras.
     */
    @Override
    public void onNegative() {
        if (fromSettings) {
            fromSettings = false;
            navigateToMain(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by showErrorOrExit so that no navigation or dialog starts while the activity is not
        // visible.
        stopped = true;
    }
}
