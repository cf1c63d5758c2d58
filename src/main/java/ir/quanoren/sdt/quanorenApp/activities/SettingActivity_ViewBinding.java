/*
 * Connects each of SettingActivity's eleven view fields (two toggle buttons, a loading indicator
 * and eight layout rows) to its view in a given root by resource id, and clears them on unbind.
 * The constructor must run before any code that uses those fields. After unbind they are null, and
 * a second unbind throws.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.sdt.quanorenApp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each lookup finds the view by id and casts it to the given class. The quoted field name
   * appears in the error raised when the view is missing or has another type.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.chkSetPassword = Utils.findRequiredViewAsType(source, R.id.setting_check_box_active_password, "field 'chkSetPassword'", ToggleButton.class);
    target.chkAnnounceMent = Utils.findRequiredViewAsType(source, R.id.setting_check_box_recive_announsment, "field 'chkAnnounceMent'", ToggleButton.class);
    target.busyPassword = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_setting_chk_password, "field 'busyPassword'", AVLoadingIndicatorView.class);
    target.relChangeWalletPassword = Utils.findRequiredViewAsType(source, R.id.rel_setting_change_wallet_password, "field 'relChangeWalletPassword'", RelativeLayout.class);
    target.relUpdate = Utils.findRequiredViewAsType(source, R.id.rel_update_parent, "field 'relUpdate'", RelativeLayout.class);
    target.rl_charge = Utils.findRequiredViewAsType(source, R.id.rel_setting_quick_charge, "field 'rl_charge'", RelativeLayout.class);
    target.rl_noti = Utils.findRequiredViewAsType(source, R.id.rl_setting_noti, "field 'rl_noti'", RelativeLayout.class);
    target.rl_pass = Utils.findRequiredViewAsType(source, R.id.rl_setting_pass, "field 'rl_pass'", RelativeLayout.class);
    target.relExitApp = Utils.findRequiredViewAsType(source, R.id.rel_setting_exit_app, "field 'relExitApp'", RelativeLayout.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiver_list_layout, "field 'receiverLayout'", RelativeLayout.class);
    target.relativeFingerPrint = Utils.findRequiredViewAsType(source, R.id.rel_setting_finger_print, "field 'relativeFingerPrint'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first. The local lets all eleven
    // fields be cleared, while a repeated call finds null and throws IllegalStateException.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkSetPassword = null;
    target.chkAnnounceMent = null;
    target.busyPassword = null;
    target.relChangeWalletPassword = null;
    target.relUpdate = null;
    target.rl_charge = null;
    target.rl_noti = null;
    target.rl_pass = null;
    target.relExitApp = null;
    target.receiverLayout = null;
    target.relativeFingerPrint = null;
  }
}
