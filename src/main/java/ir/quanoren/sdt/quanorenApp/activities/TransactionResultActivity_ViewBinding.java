/*
 * Connects TransactionResultActivity's fourteen view fields to the views under a given root by id,
 * matching the ids in its @BindView annotations. The constructor does every lookup at once, and
 * unbind only drops this object's reference to the activity.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.ExpandableHeightListview;

public class TransactionResultActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; this reference is held only until unbind clears it.
     */
    private TransactionResultActivity target;

    /**
     * Each Utils.findRequiredViewAsType call finds the id under view and casts it to the given
     * class. It throws if the view is missing or of another type, naming the field from the
     * description string, so a layout that lacks any of these ids fails here, during binding.
     */
    public TransactionResultActivity_ViewBinding(TransactionResultActivity activity, View view) {
        target = activity;
        target.txtTitleResult = Utils.findRequiredViewAsType(view, R.id.transaction_txt_result, "field 'txtTitleResult'", DPTextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(view, R.id.transaction_txt_description, "field 'txtDescription'", DPTextView.class);
        target.imgResultIcon = Utils.findRequiredViewAsType(view, R.id.transaction_result_image, "field 'imgResultIcon'", ImageView.class);
        target.lottieView = Utils.findRequiredViewAsType(view, R.id.lottie_transaction_result, "field 'lottieView'", LottieAnimationView.class);
        target.lstResults = Utils.findRequiredViewAsType(view, R.id.lst_transaction_results, "field 'lstResults'", ExpandableHeightListview.class);
        target.layTransactionResultBorder = Utils.findRequiredViewAsType(view, R.id.transaction_ly_result, "field 'layTransactionResultBorder'", LinearLayout.class);
        target.showInsuranceResult = Utils.findRequiredViewAsType(view, R.id.show_insurance_result, "field 'showInsuranceResult'", DpButton.class);
        target.showTicketResult = Utils.findRequiredViewAsType(view, R.id.show_ticket_result, "field 'showTicketResult'", DpButton.class);
        target.txtAmount = Utils.findRequiredViewAsType(view, R.id.txt_result_amount, "field 'txtAmount'", DPTextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txt_result_title, "field 'txtTitle'", DPTextView.class);
        target.txtDate = Utils.findRequiredViewAsType(view, R.id.txt_date, "field 'txtDate'", DPTextView.class);
        target.txtTime = Utils.findRequiredViewAsType(view, R.id.txt_time, "field 'txtTime'", DPTextView.class);
        target.btnTransactionTracking = Utils.findRequiredViewAsType(view, R.id.btn_transaction_tracking_in_page, "field 'btnTransactionTracking'", LinearLayout.class);
        target.btnTransactionTrackingButton = Utils.findRequiredViewAsType(view, R.id.btn_transaction_tracking_in_page_btn, "field 'btnTransactionTrackingButton'", DpButton.class);
    }

    @Override
    public void unbind() {
        // Only this reference is cleared; the activity's fields still point at their views.
        target = null;
    }

}
