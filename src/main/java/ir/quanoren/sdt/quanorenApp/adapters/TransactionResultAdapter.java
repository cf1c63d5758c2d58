/*
 * Renders TransactionResultModel title/value pairs as rows of transaction_result_item.
 * isEnglishformat decides which of two labels shows the value. In the non-English case, a value
 * containing the ریال literal is split: its leading token goes into the numeric price view, and
 * the label shows only the literal. Each getView inflates a new row and ignores the recycled view,
 * so nothing carries over from one row to the next.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.CharityFragment;
import ir.quanoren.sdt.quanorenApp.models.TransactionResultModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;

import java.util.ArrayList;

public class TransactionResultAdapter extends BaseAdapter {

    private ArrayList<TransactionResultModel> transactions = null;
    private CharityFragment fragment = null;
    LayoutInflater inflater;
    private Context context;

    public TransactionResultAdapter(Context context, ArrayList<TransactionResultModel> transList) {
        super();
        this.transactions = transList;
        // The inflater is built once from the constructor's context and reused by every getView.
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public TransactionResultModel getTransaction(int position) {
        return transactions.get(position);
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
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Overwriting the recycled view means the visibility set for a previous row can never leak
        // into this one; the cost is one inflation per call.
        view = inflater.inflate(R.layout.transaction_result_item, null);



        TransactionResultModel transaction = getTransaction(position);

        DPTextView tvRsultLable = (DPTextView) view.findViewById(R.id.transaction_result_item_value);
        TextView tvRsultLableEnglish  = (TextView) view.findViewById(R.id.transaction_result_item_value_english);
        DPTextViewNumber tvPrice = (DPTextViewNumber) view.findViewById(R.id.tv_trn_res_price);
        DPTextView tvTitle = (DPTextView) view.findViewById(R.id.transaction_result_item_title);

        tvRsultLable.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        tvRsultLableEnglish.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        tvPrice.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        tvTitle.setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);



        // The title is followed by a colon and three spaces to separate it from the value.
        tvTitle.setText(transaction.title + ":" + "   ");

        // Exactly one of the two labels is visible after this branch, and which one depends on
        // isEnglishformat.
        if(!transaction.isEnglishformat) {
            tvRsultLable.setVisibility(View.VISIBLE);
            tvRsultLableEnglish.setVisibility(View.GONE);

            // Only the text before the first space goes into tvPrice. For example, "50,000 ریال"
            // shows "50,000" followed by the literal label. Values without the literal go whole
            // into the label, and the price view is hidden.
            if (transaction.value.contains("ریال")) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(transaction.value.split(" ")[0]);
                tvRsultLable.setText(" ریال ");
            } else {
                tvPrice.setVisibility(View.GONE);
                tvRsultLable.setText(transaction.value);
            }
        }else {

            tvRsultLableEnglish.setTypeface(QuanorenApplication.typeface);

            tvRsultLableEnglish.setVisibility(View.VISIBLE);
            tvRsultLable.setVisibility(View.GONE);

            tvRsultLableEnglish.setText(transaction.value);
        }

        return view;
    }
}
