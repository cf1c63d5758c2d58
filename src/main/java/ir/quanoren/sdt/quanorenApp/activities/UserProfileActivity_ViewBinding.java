/*
 * Fills UserProfileActivity's ten view fields by looking up their ids under the given root view,
 * and unbind sets the same fields back to null.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;

public class UserProfileActivity_ViewBinding implements Unbinder
{
  private UserProfileActivity target;
  
  /**
   * Each findRequiredViewAsType throws if the id is absent or the view has another type, and the
   * description string names the field in that error.
   */
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source)
  {
    this.target = target;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_user_name, "field 'txtName'", DPTextView.class);
    target.txtFamily = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_family, "field 'txtFamily'", DPTextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_phone_number, "field 'txtPhoneNumber'", DPTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_email, "field 'txtEmail'", DPTextView.class);
    target.txtBirthDate = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_birth_date, "field 'txtBirthDate'", DPTextViewNumber.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_state, "field 'txtState'", DPTextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_city, "field 'txtCity'", DPTextView.class);
    target.txtNationalCode = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_national_code, "field 'txtNationalCode'", DPTextView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.profile_img_user, "field 'imgUserProfile'", CircleImageView.class);
  }
  
  public void unbind()
  {
    UserProfileActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the guard above holds for every later call.
    this.target = null;
    target.txtName = null;
    target.txtFamily = null;
    target.txtPhoneNumber = null;
    target.txtEmail = null;
    target.txtBirthDate = null;
    target.txtState = null;
    target.txtCity = null;
    target.txtNationalCode = null;
    target.busyIndicator = null;
    target.imgUserProfile = null;
  }
}
