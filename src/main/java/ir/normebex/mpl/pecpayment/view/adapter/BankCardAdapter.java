/*
 * Adapter for a list of BillInfo rows shown in a layout the caller chooses. The constructor copies
 * the given list, and count, item lookup and view binding all read that copy instead of the base
 * adapter's list. getView reuses a recycled row or inflates one through the initiator, which it
 * treats as an Activity, then fills a name, a number and an image from each BillInfo.
 */
package ir.normebex.mpl.pecpayment.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.normebex.mpl.pecpayment.R;
import ir.normebex.mpl.pecpayment.model.BillInfo;
import ir.normebex.mpl.pecpayment.view.PaymentInitiator;

import java.util.ArrayList;

public final class BankCardAdapter extends ArrayAdapter {
    private final ArrayList allItems;
    private final ArrayList cache;
    private final ArrayList items;
    private final PaymentInitiator initiator;
    private final int layoutResId;

    public BankCardAdapter(PaymentInitiator initiator, int layoutResId, ArrayList items) {
        super(initiator, layoutResId, items);
        this.initiator = initiator;
        this.layoutResId = layoutResId;
        // This is a copy of the incoming list, so later changes to the caller's list, or changes
        // made through the base adapter's add and remove, do not change what getCount and getView
        // see.
        this.items = new ArrayList(items);
        this.allItems = new ArrayList(items);
        this.cache = new ArrayList();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (BillInfo) this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        try {
            if (view == null) {
                // Casting the initiator to Activity throws if it is not one; the catch below then
                // returns the still-null view.
                view = ((Activity) this.initiator).getLayoutInflater().inflate(this.layoutResId, viewGroup, false);
            }
            BillInfo billInfo = (BillInfo) this.items.get(i);
            TextView payerName = (TextView) view.findViewById(R.id.bank_name);
            TextView billNumber = (TextView) view.findViewById(R.id.crd_no);
            ImageView payIcon = (ImageView) view.findViewById(R.id.bank_logo);
            payerName.setText(billInfo.getPayerName());
            billNumber.setText(billInfo.getBillNumber());
            payIcon.setImageResource(billInfo.getAmount());
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }
}
