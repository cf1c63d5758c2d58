/*
 * Shows the screen that follows a damage announcement. Tapping OK sends the user back to the
 * insurance activity's damage step. The host activity must be an InsuranceActivity, because the
 * click handler casts to it, and null is passed as the step's first argument.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsDmgAnnouncementResultFragment extends BaseFragment {

    @BindView(R.id.rv_ins_damage_ok)
    RippleView rv_ok;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_ins_damage_announcement_result, container, false);
        ButterKnife.bind(this, rootView);

        rv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((InsuranceActivity)getActivity()).showStep(null, InsuranceActivity.Step.DAMAGE);
            }
        });


        return rootView;
    }

}
