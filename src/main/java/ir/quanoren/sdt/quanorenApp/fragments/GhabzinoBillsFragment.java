/*
 * Shows a static bill screen. The fragment only inflates its layout into the container, without
 * attaching it, and adds no behaviour or state of its own.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.quanoren.sdt.quanorenApp.R;

public class GhabzinoBillsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ghabzino_bills, container, false);
    }
}
