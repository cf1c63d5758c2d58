/*
 * Binds two clear icons, a save RippleView and a DpButton for the bill-payment fragment, and sends
 * clicks on both icons to the fragment's OnClick. The two clickable views are also kept in
 * clr1View and clr2View, so that unbind can detach their listeners as well as null the fragment's
 * fields.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class PayBillsWithIdFragment_ViewBinding implements Unbinder {
    private PayBillsWithIdFragment target;

    private View clr1View;
    private View clr2View;

    public PayBillsWithIdFragment_ViewBinding(final PayBillsWithIdFragment target, View source) {
        this.target = target;
        View view;
        // The untyped lookup comes before the cast because the same view is needed, as a plain
        // View, to attach the click listener. The description names both the field and the method
        // for the failure message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_pay_clear_1, "field 'iv_clr1' and method 'OnClick'");
        target.iv_clr1 = butterknife.internal.Utils.castView(view, R.id.iv_pay_clear_1, "field 'iv_clr1'", ImageView.class);
        clr1View = view;
        // DebouncingOnClickListener drops a repeated click that arrives in quick succession. Both
        // icons call the same OnClick, so the fragment must tell them apart by the View it
        // receives.
        clr1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clr1View) {
                target.OnClick(clr1View);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_pay_clear_2, "field 'iv_clr2' and method 'OnClick'");
        target.iv_clr2 = butterknife.internal.Utils.castView(view, R.id.iv_pay_clear_2, "field 'iv_clr2'", ImageView.class);
        clr2View = view;
        clr2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clr2View) {
                target.OnClick(clr2View);
            }
        });
        target.btnsaveBill = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bills_whit_id_btn_save_bill, "field 'btnsaveBill'", RippleView.class);
        target.txtCollective = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_collective, "field 'txtCollective'", DpButton.class);
    }

    @Override
    public void unbind() {
        PayBillsWithIdFragment target = this.target;
        // target is cleared before anything else, so a repeated unbind throws before it can touch
        // the already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_clr1 = null;
        target.iv_clr2 = null;
        target.btnsaveBill = null;
        target.txtCollective = null;

        // Removing the listeners drops the views' references back to the fragment through the
        // anonymous listeners. The listeners must be removed before clr1View and clr2View are
        // nulled.
        clr1View.setOnClickListener(null);
        clr1View = null;
        clr2View.setOnClickListener(null);
        clr2View = null;
    }
}
