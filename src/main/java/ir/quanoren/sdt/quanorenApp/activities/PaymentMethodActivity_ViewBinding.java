/*
 * Binds the payment-method screen's views to the activity's fields and releases them on unbind.
 * The views are a circular header image with its holder and spinner, the header title, subtitle
 * and price texts, bank-card, wallet and club-points rows, two more rows under the bank card, and
 * the wallet and club balance texts with their own spinners. Each lookup is required, so a missing
 * id or a view of another type throws during construction, naming the field. The binding holds the
 * activity only until unbind, which nulls the same fields that the constructor set.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  private PaymentMethodActivity target;

  /**
   * The header price is bound as DPTextViewNumber while the other texts are DPTextView. The view
   * at that id must be of that type, or binding fails.
   */
  public PaymentMethodActivity_ViewBinding(PaymentMethodActivity target, View source) {
    this.target = target;

    target.imgHeaderImage = Utils.findRequiredViewAsType(source, R.id.img_payment_method_header_image, "field 'imgHeaderImage'", CircleImageView.class);
    target.relBankCard = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_bank_card, "field 'relBankCard'", RelativeLayout.class);
    target.relWallet = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_wallet, "field 'relWallet'", RelativeLayout.class);
    target.relClubPoints = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_score, "field 'relClubPoints'", RelativeLayout.class);
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txt_payment_method_header1, "field 'textViewHeaderTitle'", DPTextView.class);
    target.textViewHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_payment_method_header2, "field 'textViewHeaderSubtitle'", DPTextView.class);
    target.textViewHeaderPrice = Utils.findRequiredViewAsType(source, R.id.txt_payment_metod_header3, "field 'textViewHeaderPrice'", DPTextViewNumber.class);
    target.txtWalletPrice = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_wallet_price, "field 'txtWalletPrice'", DPTextView.class);
    target.txtClubPrice = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_score, "field 'txtClubPrice'", DPTextView.class);
    // The club balance, the wallet balance and the header image each have their own loading
    // indicator, found by its own id.
    target.busyIndicatorClubPoints = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_payment_club, "field 'busyIndicatorClubPoints'", AVLoadingIndicatorView.class);
    target.busyIndicatorWalletCash = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_payment_wallet, "field 'busyIndicatorWalletCash'", AVLoadingIndicatorView.class);
    target.busyIndicatorImageHeader = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_img_header, "field 'busyIndicatorImageHeader'", AVLoadingIndicatorView.class);
    target.relImageHeaderHolder = Utils.findRequiredViewAsType(source, R.id.rel_payment_method_header_image_place, "field 'relImageHeaderHolder'", RelativeLayout.class);
    target.pecPort = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_bank_card_pec, "field 'pecPort'", RelativeLayout.class);
    target.samanBankPort = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_bank_card_saman, "field 'samanBankPort'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaymentMethodActivity target = this.target;
    // A second unbind throws. The target is cleared first, so this binding stops referencing the
    // activity, and then all fifteen fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeaderImage = null;
    target.relBankCard = null;
    target.relWallet = null;
    target.relClubPoints = null;
    target.textViewHeaderTitle = null;
    target.textViewHeaderSubtitle = null;
    target.textViewHeaderPrice = null;
    target.txtWalletPrice = null;
    target.txtClubPrice = null;
    target.busyIndicatorClubPoints = null;
    target.busyIndicatorWalletCash = null;
    target.busyIndicatorImageHeader = null;
    target.relImageHeaderHolder = null;
    target.pecPort = null;
    target.samanBankPort = null;
  }
}
