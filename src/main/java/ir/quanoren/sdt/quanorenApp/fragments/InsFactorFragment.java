/*
 * Shows the factor text passed in the arguments. When its OK button's ripple completes, it sends
 * the activity to the DOWNLOAD step with no bundle.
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

public class InsFactorFragment extends BaseFragment {

    @BindView(R.id.rv_ins_factor_ok)
    protected RippleView rv_ok;
    @BindView(R.id.tv_ins_factor)
    protected DPTextView tv_terms;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins_factor, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Requires non-null arguments holding a "factor" string, which InsExtraFragment puts in
        // the bundle it passes with Step.FACTOR.
        tv_terms.setText(bundle.getString("factor"));
        // A null bundle is passed, so the DOWNLOAD step gets no product_index from this screen.
        rv_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete( RippleView rippleView) {
                ((InsuranceActivity) getActivity()).showStep(null, InsuranceActivity.Step.DOWNLOAD);
            }
        });
        return view;
    }
}
