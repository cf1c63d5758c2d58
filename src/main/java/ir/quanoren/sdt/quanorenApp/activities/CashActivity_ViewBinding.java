/*
 * Binds the cash screen's views into fields of a CashActivity and releases them again, following
 * the Butter Knife Unbinder contract. The constructor looks up each view in the given source view
 * by resource id, casts it to the field's class and stores it directly in the activity's fields.
 * unbind clears the same twenty fields. Binding has to happen after the layout has been inflated
 * into source, and unbind may run only once per instance.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class CashActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it becomes null once unbind has run, which is how a
     * second unbind is detected.
     */
    private CashActivity target;

    /**
     * Every lookup here is required. If an id is missing from source, or the view is not of the
     * stated class, Butter Knife throws an IllegalStateException whose message names the field
     * given in the third argument. The layout must therefore contain all twenty ids.
     */
    public CashActivity_ViewBinding(CashActivity target, View source) {
        this.target = target;

        target.rippleWalletRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_wallet_refresh, "field 'rippleWalletRefresh'", RippleView.class);
        target.rippleWalletCoin = Utils.findRequiredViewAsType(source, R.id.cash_ripple_wallet_coin, "field 'rippleWalletCoin'", RippleView.class);
        target.rippleSimRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_sim_refresh, "field 'rippleSimRefresh'", RippleView.class);
        target.rippleSimCoin = Utils.findRequiredViewAsType(source, R.id.cash_ripple_sim_coin, "field 'rippleSimCoin'", RippleView.class);
        target.rippleCustomerScoreRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_customer_score_refresh, "field 'rippleCustomerScoreRefresh'", RippleView.class);

        target.txtWallet = Utils.findRequiredViewAsType(source, R.id.cash_txt_wallet, "field 'txtWallet'", DPTextView.class);
        target.txtSimCard = Utils.findRequiredViewAsType(source, R.id.cash_txt_sim_card, "field 'txtSimCard'", DPTextView.class);
        target.txtCustomerScore = Utils.findRequiredViewAsType(source, R.id.cash_txt_customer_score, "field 'txtCustomerScore'", DPTextView.class);
        target.busyWallet = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_cash_wallet, "field 'busyWallet'", AVLoadingIndicatorView.class);
        target.busySimCredit = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_sim_credit, "field 'busySimCredit'", AVLoadingIndicatorView.class);
        target.busyQuanorenClub = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_quanoren_club, "field 'busyQuanorenClub'", AVLoadingIndicatorView.class);

        target.layCashWallet = Utils.findRequiredViewAsType(source, R.id.layout_cash_wallet, "field 'layCashWallet'", LinearLayout.class);
        target.layCashSimCard = Utils.findRequiredViewAsType(source, R.id.layout_cash_sim_card, "field 'layCashSimCard'", LinearLayout.class);
        target.layQuanorenClub = Utils.findRequiredViewAsType(source, R.id.layout_cash_quanoren_club, "field 'layQuanorenClub'", LinearLayout.class);
        target.layAmazingCharge = Utils.findRequiredViewAsType(source, R.id.layout_cash_amazing_charge, "field 'layAmazingCharge'", LinearLayout.class);
        target.sv_cash = Utils.findRequiredViewAsType(source, R.id.sv_cash, "field 'sv_cash'", ScrollView.class);
        target.avl_cash = Utils.findRequiredViewAsType(source, R.id.avl_cash, "field 'avl_cash'", AVLoadingIndicatorView.class);

        // Each lookup is independent of the others, so the amazing-charge views can be bound last
        // here even though unbind clears them alongside the other views of their kind.
        target.txtAmazingCharge = Utils.findRequiredViewAsType(source, R.id.cash_txt_customer_amazing_charge_score, "field 'txtAmazingCharge'", DPTextView.class);
        target.amazingChargeReferesh = Utils.findRequiredViewAsType(source, R.id.cash_ripple__amazing_charge_referesh, "field 'amazingChargeReferesh'", RippleView.class);
        target.avAmazingCharge = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_amazing_charge_club, "field 'avAmazingCharge'", AVLoadingIndicatorView.class);

    }

    @Override
    public void unbind() {
        CashActivity target = this.target;
        // The target is copied to a local and the field is cleared before the views are dropped,
        // so calling unbind a second time fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields makes the activity let go of the views of its old layout. Any
        // activity code that touches them after this point sees null.
        target.rippleWalletRefresh = null;
        target.rippleWalletCoin = null;
        target.rippleSimRefresh = null;
        target.rippleSimCoin = null;
        target.rippleCustomerScoreRefresh = null;
        target.amazingChargeReferesh = null;

        target.txtWallet = null;
        target.txtSimCard = null;
        target.txtCustomerScore = null;
        target.txtAmazingCharge = null;
        target.busyWallet = null;
        target.busySimCredit = null;
        target.busyQuanorenClub = null;
        target.avAmazingCharge = null;

        target.layCashWallet = null;
        target.layCashSimCard = null;
        target.layQuanorenClub = null;
        target.sv_cash = null;
        target.avl_cash = null;
        target.layAmazingCharge = null;
    }
}
