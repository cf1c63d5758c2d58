/*
 * Fills eighteen view fields of the insurance info fragment from its inflated layout and clears
 * the same eighteen on unbind. Each lookup takes a view id, a field description used in the
 * failure message, and the class the view must be cast to. Nine text inputs are DpEditTextNumber,
 * the confirm button is a RippleView, and the rest are RelativeLayout or LinearLayout containers.
 * unbind nulls target before clearing the fields, so only the first call succeeds.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsInfoFragment_ViewBinding implements Unbinder {
    private InsInfoFragment target;

    public InsInfoFragment_ViewBinding(InsInfoFragment target, View source) {
        this.target = target;
        // Each of the nine input ids must exist in the layout and be a DpEditTextNumber, or
        // binding fails as soon as the fragment's view is created.
        target.et_city = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_city, "field 'et_city'", DpEditTextNumber.class);
        target.et_code = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_code, "field 'et_code'", DpEditTextNumber.class);
        target.et_phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_phone, "field 'et_phone'", DpEditTextNumber.class);
        target.et_post = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_post, "field 'et_post'", DpEditTextNumber.class);
        // tv_year is bound to the et_ins_info_year id with type DpEditTextNumber, so the
        // fragment's field must be declared with that type or a supertype of it.
        target.tv_year = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_year, "field 'tv_year'", DpEditTextNumber.class);
        target.et_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_name, "field 'et_name'", DpEditTextNumber.class);
        target.et_email = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_email, "field 'et_email'", DpEditTextNumber.class);
        target.et_passport = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_passport, "field 'et_passport'", DpEditTextNumber.class);
        target.et_mobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_info_mobile, "field 'et_mobile'", DpEditTextNumber.class);
        target.rv_ok = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_ins_info_ok, "field 'rv_ok'", RippleView.class);
        // rltYear is the only container typed as RelativeLayout. If the layout changes it to
        // another class, this cast fails.
        target.rltYear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlt_ins_info_year, "field 'rltYear'", RelativeLayout.class);
        target.lnrTvYear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lnr_tv_year, "field 'lnrTvYear'", LinearLayout.class);
        target.lnrName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_name, "field 'lnrName'", LinearLayout.class);
        target.lnrPostalCode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_post, "field 'lnrPostalCode'", LinearLayout.class);
        // lnrCityAndPhone is bound to the ll_ins_info_phone row. No separate city row is looked
        // up.
        target.lnrCityAndPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_phone, "field 'lnrCityAndPhone'", LinearLayout.class);
        target.lnrPasport = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_passport, "field 'lnrPasport'", LinearLayout.class);
        target.lnrEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_email, "field 'lnrEmail'", LinearLayout.class);
        target.lnrMobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ins_info_mobile, "field 'lnrMobile'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InsInfoFragment target = this.target;
        // After the first unbind, target is null, so a repeated call throws IllegalStateException
        // rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list mirrors the constructor one for one. A field added to the constructor needs a
        // matching null here, or the fragment keeps a reference to the destroyed view.
        target.et_city = null;
        target.et_code = null;
        target.et_phone = null;
        target.et_post = null;
        target.tv_year = null;
        target.et_name = null;
        target.et_email = null;
        target.et_passport = null;
        target.et_mobile = null;
        target.rv_ok = null;
        target.rltYear = null;
        target.lnrTvYear = null;
        target.lnrName = null;
        target.lnrPostalCode = null;
        target.lnrCityAndPhone = null;
        target.lnrPasport = null;
        target.lnrEmail = null;
        target.lnrMobile = null;
    }
}
