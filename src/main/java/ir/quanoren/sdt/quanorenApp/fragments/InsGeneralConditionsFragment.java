/*
 * Shows an insurance's general conditions as an animated expandable list. onCreateView inflates
 * and binds the layout and reads a JSON conditions string and a title from the arguments. It puts
 * the title into the host activity's title bar, builds the adapter and group-click handling, then
 * parses the JSON into groups and attaches the adapter. Tapping a group header expands or
 * collapses it with animation and turns its arrow icon.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsuranceGeneralConditionAdapter;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.InsuranceGeneralConditions;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

public class InsGeneralConditionsFragment extends BaseFragment {
    View view;
    String conditionString, insuranceTitle;
    InsuranceGeneralConditions conditions;
    @BindView(R.id.insurance_conditions_lst)
    AnimatedExpandableListView lstConditions;
    InsuranceGeneralConditionAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_insurance_geenral_conditions, container, false);
        // Binding must come before initList, which registers a listener on lstConditions and would
        // otherwise hit a null field.
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments, both conditionString and insuranceTitle stay null.
        if (bundle != null) {
            conditionString = bundle.getString("condition_string");
            insuranceTitle = bundle.getString("insurance_title");
        }
        ((BaseActivity) getActivity()).titleText.setText(insuranceTitle);

        // initList creates the adapter, so it has to run before setGroups and setAdapter below,
        // which use it.
        initList();
        conditions = new InsuranceGeneralConditions();
        // The JSON must match the shape of InsuranceGeneralConditions; its getParent() list
        // becomes the adapter's top-level groups.
        conditions = new Gson().fromJson(conditionString, InsuranceGeneralConditions.class);
        adapter.setGroups(conditions.getParent());
        lstConditions.setAdapter(adapter);
        return view;
    }

    private void initList() {
        // The adapter gets its context from QuanorenApplication.getCurrentActivity() rather than
        // this fragment. The item callback passed to it does nothing.
        adapter = new InsuranceGeneralConditionAdapter(QuanorenApplication.getCurrentActivity(), new OnClickItem() {
            @Override
            public void onClick(Object object) {

            }
        });
        // Returning true tells ExpandableListView that the click was handled, so its own instant
        // expand or collapse does not also run on top of the animated one.
        lstConditions.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // toggle the group and rotate its arrow accordingly
                if (lstConditions.isGroupExpanded(groupPosition)) {
                    lstConditions.collapseGroupAnimated(groupPosition);
                    // rotationBy is relative. Collapsing turns the arrow +90 degrees and expanding
                    // turns it -90 degrees, each over 100 ms, so the two calls cancel out over one
                    // expand and collapse cycle.
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(90).setDuration(100).start();

                } else {
                    lstConditions.expandGroupAnimated(groupPosition);
                    v.findViewById(R.id.iv_group_arrow).animate().rotationBy(-90).setDuration(100).start();

                }

                return true;
            }
        });
    }
}
