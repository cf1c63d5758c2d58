/*
 * Shows a vertical, scrolling list of charity items in a RecyclerView. The list must be passed to
 * setCharityItems before the view is created, because onCreateView reads the field only once. If
 * no list was set, the RecyclerView gets a layout manager but no adapter, so it shows nothing. The
 * adapter expects the host activity to be a CharityActivity.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.CharityActivity;
import ir.quanoren.sdt.quanorenApp.adapters.CharityAdapter;
import ir.quanoren.sdt.quanorenApp.models.CharityItem;

import java.util.ArrayList;

public class CharityFragment extends Fragment {

    private ArrayList<CharityItem> charityItems;

    public void setCharityItems(ArrayList<CharityItem> charityItems) {
        this.charityItems = charityItems;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.activity_charity_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCharity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (charityItems != null) {
            // The host is cast to CharityActivity, so any other host activity throws a
            // ClassCastException here.
            recyclerView.setAdapter(new CharityAdapter((CharityActivity) getActivity(), charityItems));
        }
        return rootView;
    }
}
