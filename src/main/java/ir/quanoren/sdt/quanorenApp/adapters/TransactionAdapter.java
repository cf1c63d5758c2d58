/*
 * Binds transaction history items to ListView rows that show the date, time, type, merchant code
 * and amount, plus a success or error icon. The type, merchant code and amount come from scanning
 * the item's key-value detail list. Row colors depend on whether the status reads success, in any
 * letter case. A tap is reported to the OnClickItem listener as the row position once the
 * RippleView's ripple animation completes.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import ir.quanoren.sdt.quanorenApp.models.TransactionResultModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import java.util.ArrayList;
import java.util.Iterator;

public class TransactionAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<TransactionItemModel> transactions = null;
    private Context context;
    private OnClickItem clickListener;

    public TransactionAdapter(Context context, ArrayList<TransactionItemModel> transactions, BaseActivity activity, OnClickItem clickListener) {
        this.activity = activity;
        this.transactions = transactions;
        this.context = context;
        this.clickListener = clickListener;
    }

    public TransactionItemModel getTransaction(int position) {
        return transactions.get(position);
    }

    public void setTransactions(ArrayList<TransactionItemModel> transactions) {
        this.transactions = transactions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getTransaction(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row supplied by the ListView is reused, so each text, color and listener below is
        // written again on every call.
        if (convertView == null) {
            convertView = QuanorenApplication.layoutInflater.inflate(R.layout.activity_transaction_lst_items_micro_payment, null);
        }

        if (position == transactions.size()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 32);
            convertView.setLayoutParams(layoutParams);
        }


        final TransactionItemModel info = this.getTransaction(position);
        TransactionResultModel data;
        final DPTextView transactionTime = (DPTextView) convertView.findViewById(R.id.transaction_txt_time);
        final DPTextView transactionDate = (DPTextView) convertView.findViewById(R.id.transaction_txt_date);
        final DPTextView amount = (DPTextView) convertView.findViewById(R.id.transaction_txt_amount);
        final DPTextView type = (DPTextView) convertView.findViewById(R.id.transaction_txt_type);
        final DPTextView merchant_code = (DPTextView) convertView.findViewById(R.id.transaction_merchant_code);
        RippleView wholeLayout = (RippleView) convertView.findViewById(R.id.whole_layout);


        // transactionDate must contain a hyphen: the text before the first hyphen becomes the
        // date, and the text between the first and second hyphen becomes the time. With no hyphen,
        // index 1 throws ArrayIndexOutOfBoundsException.
        transactionTime.setText(info.transactionDate.split("-")[1]);
        transactionDate.setText(info.transactionDate.split("-")[0]);

        // These are cleared first so a reused row does not keep another transaction's values when
        // a key is missing from this one's details.
        type.setText("");
        merchant_code.setText("");
        amount.setText("");
        // Each detail is checked against all three keys, and if a key appears more than once the
        // last match wins. The type and merchant_code values get a fixed label in front of them,
        // while the amount is shown as it is.
        Iterator<TransactionResultModel> s = info.details.resultList.iterator();
        while (s.hasNext()) {
            data = s.next();
            if (data.key.equals("type")) {
                type.setText("پرداخت " + data.value);
            }
            if (data.key.equals("merchant_id")) {
                merchant_code.setText("کد پذیرنده: " + data.value);

            }
            if (data.key.equals("amount")) {
                amount.setText(data.value);
            }
        }


        final ImageView icon = (ImageView) convertView.findViewById(R.id.transaction_result_image);

        // Any other status, such as failed or pending in any letter case, gets the red error
        // styling.
        if (info.status.toLowerCase().equals("success")) {
            icon.setImageResource(R.drawable.transaction_select);
            // Colors are resolved against the current activity, not the stored context.
            type.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.transaction_result_green));
            amount.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.transaction_result_green));
        } else {
            icon.setImageResource(R.drawable.ic_dialog_error);
            type.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.transaction_result_red));
            amount.setTextColor(ContextCompat.getColor(QuanorenApplication.getCurrentActivity(), R.color.transaction_result_red));
        }

        // The ripple-complete callback makes the listener run after the animation finishes; it is
        // replaced on each bind so it reports this row's position.
        wholeLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                clickListener.onClick(position);

            }
        });

        return convertView;
    }
}
