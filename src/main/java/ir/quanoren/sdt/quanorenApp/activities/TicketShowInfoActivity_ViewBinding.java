/*
 * Connects the views of the ticket info layout to fields of TicketShowInfoActivity and later
 * releases them. The constructor looks up each view by id under the source view with
 * findOptionalViewAsType, so an id absent from the layout leaves its field null instead of
 * failing. unbind nulls the same nine fields and drops the target reference, and a second call
 * throws IllegalStateException.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class TicketShowInfoActivity_ViewBinding implements Unbinder {
    private TicketShowInfoActivity target;

    public TicketShowInfoActivity_ViewBinding(TicketShowInfoActivity target, View source) {
        this.target = target;

        // Each quoted string names the field for ButterKnife's error message, which it raises when
        // a view with this id exists but cannot be cast to the requested class.
        target.btnPay = Utils.findOptionalViewAsType(source, R.id.ripple_btn_pay, "field 'btnPay'", RippleView.class);
        target.sumPrice = Utils.findOptionalViewAsType(source, R.id.txt_ticket_sum_price, "field 'sumPrice'", DPTextView.class);
        target.listView = Utils.findOptionalViewAsType(source, R.id.ticket_passenger_list, "field 'listView'", ListView.class);
        target.imageView = Utils.findOptionalViewAsType(source, R.id.ticket_show_info_img, "field 'imageView'", ImageView.class);
        target.editMobile = Utils.findOptionalViewAsType(source, R.id.edit_ticket_show_info_mobile, "field 'editMobile'", DPEditText.class);
        target.editEmail = Utils.findOptionalViewAsType(source, R.id.edit_ticket_show_info_email, "field 'editEmail'", DPEditText.class);
        target.editPhone = Utils.findOptionalViewAsType(source, R.id.edit_ticket_show_info_phone, "field 'editPhone'", DPEditText.class);
        target.imgExtend = Utils.findOptionalViewAsType(source, R.id.img_ticket_show_info_extend_info, "field 'imgExtend'", ImageView.class);
        target.infoExtend = Utils.findOptionalViewAsType(source, R.id.layout_ticket_show_info_extend, "field 'infoExtend'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so the null check makes any
        // later unbind call fail fast instead of touching a released activity.
        TicketShowInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPay = null;
        target.sumPrice = null;
        target.listView = null;
        target.imageView = null;
        target.editMobile = null;
        target.editEmail = null;
        target.editPhone = null;
        target.imgExtend = null;
        target.infoExtend = null;
    }
}
