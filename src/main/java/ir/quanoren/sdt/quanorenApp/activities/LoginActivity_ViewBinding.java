/*
 * Links LoginActivity's view fields to views found in a given source hierarchy and routes taps on
 * six views to the activity's OnClick(View). The constructor resolves each id with the Utils
 * helpers, which throw with a message naming the field when an id is absent or has the wrong type.
 * So the layout must contain every one of these ids. References to the six click views are kept so
 * unbind can detach their listeners. unbind then nulls every bound field and may run only once.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private LoginActivity target;
  /**
   * The six View fields below exist only so unbind can remove their listeners.
   */
  private View viewClear1;
  private View viewClear2;
  private View viewClear3;
  private View viewClear4;
  private View viewCaptchaRefresh;
  private View viewMyNumber;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string is used only in the exception message when a lookup fails, so the error
    // names the field involved.
    target.EditActivationCode = Utils.findRequiredViewAsType(source, R.id.login_edit_activation_code, "field 'EditActivationCode'", EditText.class);
    target.editPassWord = Utils.findRequiredViewAsType(source, R.id.login_edit_passWord, "field 'editPassWord'", DpEditTextNumber.class);
    target.edit_national = Utils.findRequiredViewAsType(source, R.id.login_third_national, "field 'edit_national'", DpEditTextNumber.class);
    target.edit_introduce = Utils.findRequiredViewAsType(source, R.id.login_edit_introduce_code, "field 'edit_introduce'", DpEditTextNumber.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.login_scrollView, "field 'scrollView'", ScrollView.class);
    // The three confirmation controls are bound as RippleView, and this class attaches no listener
    // to them.
    target.btnFirstConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_first_confimation, "field 'btnFirstConfimation'", RippleView.class);
    target.btnSecondConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_second_confimation, "field 'btnSecondConfimation'", RippleView.class);
    target.btnthirdConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_third_confimation, "field 'btnthirdConfimation'", RippleView.class);
    target.ll_mobiel = Utils.findRequiredViewAsType(source, R.id.ll_login_mobile_number, "field 'll_mobiel'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.login_checkBox, "field 'checkBox'", ToggleButton.class);
    target.ll_activation = Utils.findRequiredViewAsType(source, R.id.ll_login_activation_code, "field 'll_activation'", LinearLayout.class);
    target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_login_national_code, "field 'll_national'", LinearLayout.class);
    target.rl_introducer = Utils.findRequiredViewAsType(source, R.id.ly_third_introduce_code, "field 'rl_introducer'", RelativeLayout.class);
    target.rl_national = Utils.findRequiredViewAsType(source, R.id.ly_edit_national, "field 'rl_national'", RelativeLayout.class);
    target.txtLaw = Utils.findRequiredViewAsType(source, R.id.login_txt_law, "field 'txtLaw'", DPTextView.class);
    target.txtAccept = Utils.findRequiredViewAsType(source, R.id.login_txt_accept, "field 'txtAccept'", DPTextView.class);
    target.editPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_edit_phone_number, "field 'editPhoneNumber'", DpEditTextNumber.class);
    target.btnReSendActivationCode = Utils.findRequiredViewAsType(source, R.id.login_txt_send_activation_code, "field 'btnReSendActivationCode'", DpButton.class);
    target.layCountDownTimer = Utils.findRequiredViewAsType(source, R.id.lay_count_down_timer, "field 'layCountDownTimer'", RelativeLayout.class);
    target.prgCountDownTimer = Utils.findRequiredViewAsType(source, R.id.profile_circular_progress_loss, "field 'prgCountDownTimer'", ProgressBar.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.login_txt_timer, "field 'txtTimer'", DPTextView.class);
    target.relResendActivation = Utils.findRequiredViewAsType(source, R.id.rel_re_send_activation, "field 'relResendActivation'", RelativeLayout.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txt_login_forgot_password, "field 'txtForgotPassword'", DPTextView.class);
    target.btnCounterAgain = Utils.findRequiredViewAsType(source, R.id.ripple_couter_end_button, "field 'btnCounterAgain'", RippleView.class);
    target.btnLoginPasswordExit = Utils.findRequiredViewAsType(source, R.id.txt_login_forgot_password_exit, "field 'btnLoginPasswordExit'", DPTextView.class);
    target.rtlLoginMobile = Utils.findRequiredViewAsType(source, R.id.rtl_login_mobile_parent, "field 'rtlLoginMobile'", RelativeLayout.class);
    target.rtlActivationCodeParent = Utils.findRequiredViewAsType(source, R.id.rtl_pass_and_activation_code, "field 'rtlActivationCodeParent'", RelativeLayout.class);

    // findRequiredView followed by castView keeps the untyped View for the listener and the
    // cleanup reference, while the field still gets a type-checked ImageView.
    view = Utils.findRequiredView(source, R.id.iv_login_clear_1, "field 'iv_clear1' and method 'OnClick'");
    target.iv_clear1 = Utils.castView(view, R.id.iv_login_clear_1, "field 'iv_clear1'", ImageView.class);
    viewClear1 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same OnClick with the tapped view as p0, so one handler can
        // tell the views apart by id.
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_2, "field 'iv_clear2' and method 'OnClick'");
    target.iv_clear2 = Utils.castView(view, R.id.iv_login_clear_2, "field 'iv_clear2'", ImageView.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_3, "field 'iv_clear3' and method 'OnClick'");
    target.iv_clear3 = Utils.castView(view, R.id.iv_login_clear_3, "field 'iv_clear3'", ImageView.class);
    viewClear3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_4, "field 'iv_clear4' and method 'OnClick'");
    target.iv_clear4 = Utils.castView(view, R.id.iv_login_clear_4, "field 'iv_clear4'", ImageView.class);
    viewClear4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    // captchaLayout is bound as a plain View, so no type check is made on it.
    target.captchaLayout = Utils.findRequiredView(source, R.id.captchaLayout, "field 'captchaLayout'");
    target.imageViewCaptcha = Utils.findRequiredViewAsType(source, R.id.imageViewCaptcha, "field 'imageViewCaptcha'", ImageView.class);
    target.editTextCaptcha = Utils.findRequiredViewAsType(source, R.id.editTextCaptcha, "field 'editTextCaptcha'", EditText.class);

    // The captcha refresh and "my number" icons have no field on the target; only a listener and
    // its cleanup reference are created for them.
    view = Utils.findRequiredView(source, R.id.imageViewCaptchaRefresh, "method 'OnClick'");
    viewCaptchaRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_my_number, "method 'OnClick'");
    viewMyNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws IllegalStateException because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views the activity held; after this, any of these fields
    // read in LoginActivity is null.
    target.EditActivationCode = null;
    target.editPassWord = null;
    target.edit_national = null;
    target.edit_introduce = null;
    target.scrollView = null;
    target.btnFirstConfimation = null;
    target.btnSecondConfimation = null;
    target.btnthirdConfimation = null;
    target.ll_mobiel = null;
    target.checkBox = null;
    target.ll_activation = null;
    target.ll_national = null;
    target.rl_introducer = null;
    target.rl_national = null;
    target.txtLaw = null;
    target.txtAccept = null;
    target.editPhoneNumber = null;
    target.btnReSendActivationCode = null;
    target.layCountDownTimer = null;
    target.prgCountDownTimer = null;
    target.txtTimer = null;
    target.relResendActivation = null;
    target.txtForgotPassword = null;
    target.btnCounterAgain = null;
    target.btnLoginPasswordExit = null;
    target.rtlLoginMobile = null;
    target.rtlActivationCodeParent = null;
    target.iv_clear1 = null;
    target.iv_clear2 = null;
    target.iv_clear3 = null;
    target.iv_clear4 = null;
    target.captchaLayout = null;
    target.imageViewCaptcha = null;
    target.editTextCaptcha = null;

    // Removing the listeners drops the anonymous instances, which capture the target activity, so
    // the views no longer keep it reachable.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;
    viewClear3.setOnClickListener(null);
    viewClear3 = null;
    viewClear4.setOnClickListener(null);
    viewClear4 = null;
    viewCaptchaRefresh.setOnClickListener(null);
    viewCaptchaRefresh = null;
    viewMyNumber.setOnClickListener(null);
    viewMyNumber = null;
  }
}
