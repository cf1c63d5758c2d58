/*
 * Shows the insurance terms text passed in the arguments. When the confirm ripple completes, it
 * asks the host InsuranceActivity to move to the INFO step.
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
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsTermsFragment extends BaseFragment {
    @BindView(R.id.rv_ins_terms_ok)
    RippleView rv_ok;
    @BindView(R.id.tv_ins_terms)
    DPTextView tv_terms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins_terms, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The arguments must not be null. A missing "terms" key gives null, which the TextView
        // shows as empty text.
        tv_terms.setText(bundle.getString("terms"));
        rv_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                ((InsuranceActivity) getActivity()).showStep(null, InsuranceActivity.Step.INFO);
            }
        });
        return view;
    }
}
