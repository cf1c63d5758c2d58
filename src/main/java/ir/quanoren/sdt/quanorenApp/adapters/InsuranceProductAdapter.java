package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

import java.util.ArrayList;

/**
 * One text row per insurance plan, in the app typeface.
 */
public class InsuranceProductAdapter extends ArrayAdapter<String> {

    public InsuranceProductAdapter(ArrayList<String> items, Activity activity) {
        super(activity, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(QuanorenApplication.typeface);
        return row;
    }
}
