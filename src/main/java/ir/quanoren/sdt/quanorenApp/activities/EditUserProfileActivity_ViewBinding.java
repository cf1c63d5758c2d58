/*
 * Assigns EditUserProfileActivity's view fields from the root view by id when the binding is made,
 * and sets all of them back to null on unbind. The fields fall into three groups: the profile
 * image and input or display views for each profile value, the LinearLayout rows that hold those
 * values, and the submit button with three loading indicators. ButterKnife's
 * findRequiredViewAsType fails during construction if an id is absent or the view has another
 * type, so the layout must contain every listed id. Calling unbind a second time throws an
 * IllegalStateException.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class EditUserProfileActivity_ViewBinding implements Unbinder {
    private EditUserProfileActivity target;

    public EditUserProfileActivity_ViewBinding(EditUserProfileActivity target, View source) {
        this.target = target;

        // Name, family, email and national code are editable fields, while phone number, birth
        // date, state and city are bound as text views.
        target.profileImgUser = Utils.findRequiredViewAsType(source, R.id.profile_img_user, "field 'profileImgUser'", CircleImageView.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_user_name, "field 'editName'", DPEditText.class);
        target.editFamily = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_family, "field 'editFamily'", DPEditText.class);
        target.editPhonerNumber = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_phone_number, "field 'editPhonerNumber'", DPTextView.class);
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_email, "field 'editEmail'", DPEditText.class);
        target.editNationalCode = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_national_code, "field 'editNationalCode'", DpEditTextNumber.class);
        target.editBirthDate = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_birth_date, "field 'editBirthDate'", DPTextViewNumber.class);
        target.editState = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_state, "field 'editState'", DPTextView.class);
        target.editCity = Utils.findRequiredViewAsType(source, R.id.user_profile_edit_city, "field 'editCity'", DPTextView.class);

        // Each row container has an id of the form user_profile_ly_*, matching the value it holds.
        target.lyUserName = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_user_name, "field 'lyUserName'", LinearLayout.class);
        target.lyFamily = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_family, "field 'lyFamily'", LinearLayout.class);
        target.lyMobile = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_mobile, "field 'lyMobile'", LinearLayout.class);
        target.lyEmail = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_email, "field 'lyEmail'", LinearLayout.class);
        target.lyBirthDate = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_birth_date, "field 'lyBirthDate'", LinearLayout.class);
        target.lyState = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_state, "field 'lyState'", LinearLayout.class);
        target.lyCity = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_city, "field 'lyCity'", LinearLayout.class);
        target.lyNationalCode = Utils.findRequiredViewAsType(source, R.id.user_profile_ly_national_code, "field 'lyNationalCode'", LinearLayout.class);

        // The general indicator and the state and city indicators are separate views, so each can
        // be shown on its own.
        target.rippleBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_edit_profile_commit, "field 'rippleBtnSubmit'", RippleView.class);
        target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
        target.busyIndicatorState = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_state, "field 'busyIndicatorState'", AVLoadingIndicatorView.class);
        target.busyIndicatorCity = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_city, "field 'busyIndicatorCity'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        EditUserProfileActivity target = this.target;
        // Guards against unbinding twice, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is set back to null here, so the activity keeps
        // no view references after unbind.
        target.profileImgUser = null;
        target.editName = null;
        target.editFamily = null;
        target.editPhonerNumber = null;
        target.editEmail = null;
        target.editNationalCode = null;
        target.editBirthDate = null;
        target.editState = null;
        target.editCity = null;
        target.lyUserName = null;
        target.lyFamily = null;
        target.lyMobile = null;
        target.lyEmail = null;
        target.lyBirthDate = null;
        target.lyState = null;
        target.lyCity = null;
        target.lyNationalCode = null;
        target.rippleBtnSubmit = null;
        target.busyIndicator = null;
        target.busyIndicatorState = null;
        target.busyIndicatorCity = null;
    }
}
