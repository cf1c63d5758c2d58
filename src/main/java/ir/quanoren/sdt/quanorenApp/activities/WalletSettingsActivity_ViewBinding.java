/*
 * Binds WalletSettingsActivity's password busy indicator, the settings rows for password change,
 * forgotten password, fingerprint, sheba and card number, and the remember-password toggle under
 * the given root view; unbind nulls them again.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.MyToggleButton;

public class WalletSettingsActivity_ViewBinding implements Unbinder
{
  private WalletSettingsActivity target;
  
  /**
   * Every lookup is required, so a layout missing any of these ids or holding a view of another
   * type makes construction throw.
   */
  public WalletSettingsActivity_ViewBinding(WalletSettingsActivity target, View source)
  {
    this.target = target;
    target.busyPassword = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_setting_chk_password, "field 'busyPassword'", AVLoadingIndicatorView.class);
    target.relChangeWalletPassword = Utils.findRequiredViewAsType(source, R.id.rel_wallet_setting_change_password, "field 'relChangeWalletPassword'", RelativeLayout.class);
    target.relForgetPassword = Utils.findRequiredViewAsType(source, R.id.rel_wallet_setting_forget_pass, "field 'relForgetPassword'", RelativeLayout.class);
    target.relFingerPrint = Utils.findRequiredViewAsType(source, R.id.rel_wallet_setting_finger_print, "field 'relFingerPrint'", RelativeLayout.class);
    target.relSetSheba = Utils.findRequiredViewAsType(source, R.id.rel_wallet_setting_sheba, "field 'relSetSheba'", RelativeLayout.class);
    target.relSetCardNumber = Utils.findRequiredViewAsType(source, R.id.rel_wallet_setting_card_number, "field 'relSetCardNumber'", RelativeLayout.class);
    // The toggle's type, MyToggleButton, comes from the models package rather than the ui package.
    target.remember_password_toggle = Utils.findRequiredViewAsType(source, R.id.setting_check_box_remember_wallet_password, "field 'remember_password_toggle'", MyToggleButton.class);
  }
  
  public void unbind()
  {
    WalletSettingsActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.busyPassword = null;
    target.relChangeWalletPassword = null;
    target.relForgetPassword = null;
    target.relFingerPrint = null;
    target.relSetSheba = null;
    target.relSetCardNumber = null;
    target.remember_password_toggle = null;
  }
}
