/*
 * Shows TransactionItemModel entries in a list and connects each row's actions to the hosting
 * TransactionActivity. getView reuses or inflates activity_transaction_lst_items and fills in
 * time, date, price, title, status icon and payment type. It attaches three handlers: the
 * whole-row ripple opens details, the delete icon asks the activity to create circle buttons for
 * the row index, and the tracking button starts SupportNewRequestActivity with the transaction as
 * JSON. callback is typed BaseActivity but is cast to TransactionActivity in two handlers, so only
 * that activity can host this adapter.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportNewRequestActivity;
import ir.quanoren.sdt.quanorenApp.activities.TransactionActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter {

    private ArrayList<TransactionItemModel> transactions = null;
    /**
     * Used both for starting activities and, after a cast, for calling TransactionActivity
     * methods.
     */
    private BaseActivity callback;
    private Context context;

    public TransactionListAdapter(Context context, ArrayList<TransactionItemModel> transactionItemModelList, BaseActivity callback) {
        super();
        this.callback = callback;
        this.transactions = transactionItemModelList;
        this.context = context;
    }

    public TransactionItemModel getTransaction(int position) {
        return transactions.get(position);
    }

    /**
     * Replaces the reference with the caller's list, not a copy, and then redraws every visible
     * row.
     */
    public void setTransactions(ArrayList<TransactionItemModel> transactionItemModelList) {
        this.transactions = transactionItemModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return getTransaction(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A recycled view is reused; a new row is inflated without a parent only when none is
        // given.
        if (view == null) {
            view = QuanorenApplication.layoutInflater.inflate(
                    R.layout.activity_transaction_lst_items, null);
        }

        final TransactionItemModel transaction = getTransaction(position);

        DPTextView tvTime = (DPTextView) view.findViewById(R.id.transaction_txt_time);
        DPTextView tvDate = (DPTextView) view.findViewById(R.id.transaction_txt_date);
        DPTextView tvTitle = (DPTextView) view.findViewById(R.id.tv_trans_title);
        DPTextViewNumber tvPrice = (DPTextViewNumber) view.findViewById(R.id.transaction_txt_price);
        ImageView ivPaymentTypeImage = (ImageView) view.findViewById(R.id.img_transaction_item_payment_type_image);
        ImageView imgSelect = (ImageView) view.findViewById(R.id.img_selection);
        DPTextView tvTransPaymentTypeTitle = (DPTextView) view.findViewById(R.id.transaction_txt_payment_type_title);
        ImageView iv_trans_delete = (ImageView) view.findViewById(R.id.iv_trans_cell_delete);
        RippleView btnTransactionTracking = (RippleView) view.findViewById(R.id.btn_transaction_tracking);
        RippleView whole_layout = (RippleView) view.findViewById(R.id.whole_layout);

        // transactionDate is split on "-". The text before the first dash becomes the date and the
        // text between the first and second dash becomes the time. A value with no dash throws
        // ArrayIndexOutOfBoundsException at index 1.
        tvTime.setText(transaction.transactionDate.split("-")[1]);
        tvDate.setText(transaction.transactionDate.split("-")[0]);
        // The literal removed from the formatted price is added in front of the title, so the unit
        // appears beside the title and not the number.
        tvPrice.setText(PriceFormatter.formatPrice(transaction.priceAmount).replace("ریال", ""));
        tvTitle.setText(" ریال " + transaction.title);

        // status is lowercased before the comparison, so "SUCCESS" also gets transaction_select;
        // any other value shows the error icon, and a null status throws.
        imgSelect.setImageResource(transaction.status.toLowerCase().equals("success") ? R.drawable.transaction_select : R.drawable.ic_dialog_error);

        tvDate.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        tvTime.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);

        // paymentType "1", "2" and "3" choose the bank card, wallet and customer score drawables;
        // any other code falls back to card_transactions.
        ivPaymentTypeImage.setImageResource(transaction.paymentType.equals("1") ? R.drawable.banck_card :
                transaction.paymentType.equals("2") ? R.drawable.wallet :
                        transaction.paymentType.equals("3") ? R.drawable.customer_score :
                                R.drawable.card_transactions);
        tvTransPaymentTypeTitle.setText(transaction.paymentTypeTitle);

        // Each call sets new listeners on the possibly recycled view, so every handler refers to
        // the transaction at the current position.
        whole_layout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                TransactionActivity transactionActivity = (TransactionActivity) callback;
                transactionActivity.openDetail(transaction);
            }
        });

        // The position is stored as the view's tag and read back in onClick, so the index given to
        // createCircleButtons is the one from the latest getView for this view.
        iv_trans_delete.setTag(position);
        iv_trans_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionActivity transactionActivity = (TransactionActivity) callback;
                transactionActivity.createCircleButtons(Integer.valueOf(v.getTag().toString()));
            }
        });

        btnTransactionTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is passed under the key transaction_model as the value returned
                // by gson.toJson.
                Intent intent = new Intent(callback, SupportNewRequestActivity.class);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                intent.putExtra("transaction_model", gson.toJson(transaction));
                callback.startActivity(intent);
            }
        });

        return view;
    }
}
