/*
 * Supplies transaction type titles to a picker list in TransactionFilterActivity. A new row is
 * inflated on every getView call, with its text view tagged with the row position and the row
 * itself tagged with a small holder.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.TransactionFilterActivity;
import ir.quanoren.sdt.quanorenApp.models.TrransactionTypeModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class TransactionTypeAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used for every row.
     */
    LayoutInflater inflater;
    ArrayList<TrransactionTypeModel> types = null;
    TransactionFilterActivity activity;


    public TransactionTypeAdapter(Context context, ArrayList<TrransactionTypeModel> types, TransactionFilterActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.types = types;
        this.activity = activity;
    }

    public TrransactionTypeModel getType(int position) {
        return types.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getType(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.picker_list_item, null);
        TrransactionTypeModel typeModel = this.getType(position);
        TypeViewHolder holder = new TypeViewHolder();
        holder.titleText = (DPTextView) view.findViewById(R.id.os_lst_main_txt_items);
        holder.titleText.setTag(position);
        // A null model or a missing text view leaves the title blank but still returns the row.
        if (typeModel != null && holder.titleText != null) {
            holder.titleText.setTag(position);
            holder.titleText.setText(typeModel.title);
        }
        view.setTag(holder);

        return view;
    }


    private class TypeViewHolder {
        DPTextView titleText;
    }
}
