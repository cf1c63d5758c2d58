/*
 * Connects the charge-SIM screen's views to fields of a ChargeSimActivity and clears them again,
 * as a Butter Knife Unbinder. Every lookup here is optional, so the constructor assigns null to
 * any field whose id is absent from the source view. The activity has to cope with any of its
 * seventeen view fields being null. unbind releases the same fields and refuses to run a second
 * time.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.HorizontalRecyclerView;
import ir.quanoren.sdt.quanorenApp.models.MyToggleButton;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class ChargeSimActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; it also serves as the flag that shows the bindings were already
     * cleared.
     */
    private ChargeSimActivity target;

    /**
     * findOptionalViewAsType returns null when the id is missing. It still casts any view it finds
     * to the given class, so a view of an incompatible type throws IllegalStateException, and the
     * quoted field name appears only in that error message.
     */
    public ChargeSimActivity_ViewBinding(ChargeSimActivity target, View source) {
        this.target = target;

        target.btnPay = Utils.findOptionalViewAsType(source, R.id.charge_sim_btn_pay, "field 'btnPay'", RippleView.class);
        target.btnPayLayout = Utils.findOptionalViewAsType(source, R.id.charge_sim_btn_pay_layout, "field 'btnPayLayout'", RelativeLayout.class);
        target.btnGetInfo = Utils.findOptionalViewAsType(source, R.id.charge_sim_btn_resume, "field 'btnGetInfo'", RippleView.class);
        target.chargeSimIdealAmount = Utils.findOptionalViewAsType(source, R.id.charge_sim_layout_ideal, "field 'chargeSimIdealAmount'", LinearLayout.class);
        target.relPickerProperty = Utils.findOptionalViewAsType(source, R.id.charge_sim_rel_picker_Property, "field 'relPickerProperty'", RelativeLayout.class);
        target.relPickerTypeOfCharge = Utils.findOptionalViewAsType(source, R.id.charge_sim_rel_picker_type_of_charge, "field 'relPickerTypeOfCharge'", RelativeLayout.class);
        target.txtProperty = Utils.findOptionalViewAsType(source, R.id.charge_sim_txt_picker_Property, "field 'txtProperty'", DPTextView.class);
        target.checkBox = Utils.findOptionalViewAsType(source, R.id.fast_charge_checkBox_toggle, "field 'checkBox'", MyToggleButton.class);
        target.layMainOperations = Utils.findOptionalViewAsType(source, R.id.lay_main_operation_charge_sim_activity, "field 'layMainOperations'", LinearLayout.class);
        target.mobileController = Utils.findOptionalViewAsType(source, R.id.sim_charge_mobile_controller, "field 'mobileController'", MobileInputControllerView.class);
        target.imgModelPickerImage = Utils.findOptionalViewAsType(source, R.id.img_charge_sim_model_picker_image_pick, "field 'imgModelPickerImage'", ImageView.class);

        target.imgTypePickerImage = Utils.findOptionalViewAsType(source, R.id.img_charge_simtype_picker_image_pick, "field 'imgTypePickerImage'", ImageView.class);
        // The price, type and ideal lists share the HorizontalRecyclerView class but each has its
        // own id, so any one of them can be absent while the others still bind.
        target.chargePrices = Utils.findOptionalViewAsType(source, R.id.charge_sim_prices, "field 'chargePrices'", HorizontalRecyclerView.class);
        target.chargeTypes = Utils.findOptionalViewAsType(source, R.id.charge_sim_type, "field 'chargeTypes'", HorizontalRecyclerView.class);
        target.chargeIdeal = Utils.findOptionalViewAsType(source, R.id.charge_sim_ideal, "field 'chargeIdeal'", HorizontalRecyclerView.class);
        target.chargeDescriptionLayout = Utils.findOptionalViewAsType(source, R.id.charge_description_layout, "field 'chargeDescriptionLayout'", LinearLayout.class);
        target.chargeDescription = Utils.findOptionalViewAsType(source, R.id.txt_charge_description, "field 'chargeDescription'", WebView.class);

    }

    @Override
    public void unbind() {
        // The target is checked and its field cleared before any view is nulled, so a second call
        // throws IllegalStateException instead of repeating the work.
        ChargeSimActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The clearing order differs from the binding order but covers the same seventeen fields.
        // A field added to the constructor needs a matching line here, or the activity keeps a
        // reference to its old view.
        target.btnPay = null;
        target.btnGetInfo = null;
        target.chargeSimIdealAmount = null;
        target.relPickerProperty = null;
        target.relPickerTypeOfCharge = null;
        target.txtProperty = null;
        target.layMainOperations = null;
        target.checkBox = null;
        target.mobileController = null;
        target.imgModelPickerImage = null;
        target.btnPayLayout = null;
        target.chargePrices = null;
        target.imgTypePickerImage = null;
        target.chargeTypes = null;
        target.chargeIdeal = null;
        target.chargeDescriptionLayout = null;
        target.chargeDescription = null;

    }
}
