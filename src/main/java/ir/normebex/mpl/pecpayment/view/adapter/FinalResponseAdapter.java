/*
 * List adapter that shows name and value pairs as two text fields per row. It keeps the caller's
 * list by reference, so changes to that list appear once the adapter is notified, and it inflates
 * rows through the initiator used as a Context.
 */
package ir.normebex.mpl.pecpayment.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.normebex.mpl.pecpayment.R;
import ir.normebex.mpl.pecpayment.model.NameValue;
import ir.normebex.mpl.pecpayment.view.PaymentInitiator;

import java.util.ArrayList;

public final class FinalResponseAdapter extends BaseAdapter {

    private View lastConvertView;
    private Activity activity;
    private ArrayList items;
    private PaymentInitiator initiator;

    public FinalResponseAdapter(Activity activity, PaymentInitiator paymentInitiator, ArrayList arrayList) {
        this.activity = activity;
        this.items = arrayList;
        this.initiator = paymentInitiator;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (NameValue) this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Records the incoming view before a fresh one may be inflated, so the stored value can be
        // null.
        this.lastConvertView = view;
        if (view == null) {
            // Inflates only when there is no recycled row, and with no parent, so layout
            // parameters on the row's root element get no parent to apply them.
            view = LayoutInflater.from(this.initiator).inflate(R.layout.item_list_final_response, null);
        }
        TextView key = (TextView) view.findViewById(R.id.ResponseKey);
        TextView value = (TextView) view.findViewById(R.id.ResponseValue);
        key.setText(((NameValue) this.items.get(i)).getName());
        value.setText(((NameValue) this.items.get(i)).getValue());
        return view;
    }
}
