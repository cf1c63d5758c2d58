/*
 * Binds twelve views of the pre-invoice fragment and nulls each of them on unbind. The classes
 * used in the casts must match the fragment's field declarations. DPTextView is used for code,
 * name, description and price. DpEditTextNumber is used for phone, ins, year, post and mobile.
 * RippleView is used for the two action buttons and the price row. The fragment reads these fields
 * as soon as ButterKnife.bind returns, so every id must be present in fragment_ins_show_info.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsShowInfoFragment_ViewBinding implements Unbinder {
    private InsShowInfoFragment target;

    public InsShowInfoFragment_ViewBinding(InsShowInfoFragment target, View source) {
        this.target = target;
        // et_code and et_name are looked up as DPTextView, not as edit fields. If the layout uses
        // another class for them, the cast fails when the view is created.
        target.et_code = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_code, "field 'et_code'", DPTextView.class);
        target.et_phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_phone, "field 'et_phone'", DpEditTextNumber.class);
        target.et_ins = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_ins, "field 'et_ins'", DpEditTextNumber.class);
        target.et_year = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_year, "field 'et_year'", DpEditTextNumber.class);
        target.et_post = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_post, "field 'et_post'", DpEditTextNumber.class);
        target.et_mobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_mobile, "field 'et_mobile'", DpEditTextNumber.class);
        target.et_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_shinfo_name, "field 'et_name'", DPTextView.class);
        target.et_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_ins_insurance_description, "field 'et_description'", DPTextView.class);
        target.rv_new = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_ins_shinfo_new, "field 'rv_new'", RippleView.class);
        target.rv_tamdid = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_ins_shinfo_tamdid, "field 'rv_tamdid'", RippleView.class);
        target.txtPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_info_price, "field 'txtPrice'", DPTextView.class);
        // parentPriceView must be a RippleView, because the fragment calls setEnabled on it right
        // after binding.
        target.parentPriceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_info_price_parent, "field 'parentPriceView'", RippleView.class);
    }

    @Override
    public void unbind() {
        InsShowInfoFragment target = this.target;
        // target is cleared before the fields are, so only the first unbind succeeds and any later
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These twelve nulls match the twelve lookups in the constructor. A view field added there
        // also needs a null here.
        target.et_code = null;
        target.et_phone = null;
        target.et_ins = null;
        target.et_year = null;
        target.et_post = null;
        target.et_mobile = null;
        target.et_name = null;
        target.et_description = null;
        target.rv_new = null;
        target.rv_tamdid = null;
        target.txtPrice = null;
        target.parentPriceView = null;
    }
}
