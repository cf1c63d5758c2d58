/*
 * Option screen of the insurance flow. One extra item toggles on and off, while the four time
 * options act as a single choice, and each state shows through a text color and a check-box image.
 * Clicks reach onClick through InsExtraFragment_ViewBinding, which also assigns every view field
 * here. The pay button stores a fixed factor text in the activity and in a bundle, then moves to
 * the FACTOR step.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsExtraFragment extends BaseFragment {

    /**
     * Only tv_time1 carries the annotation, but InsExtraFragment_ViewBinding assigns all five
     * fields, each from its own id; the same holds for the image views below.
     */
    @BindView(R.id.tv_ins_ext_time1)
    protected DPTextView tv_time1, tv_time2, tv_time3, tv_time4, tv_title2;
    @BindView(R.id.iv_ins_ext_2)
    protected ImageView iv_ext2, iv_ext3, iv_ext4, iv_ext5, iv_ext6;
    @BindView(R.id.rv_ins_extra_pay)
    protected RippleView rv_pay;

    /**
     * Returns all four time options to unselected so the caller can mark exactly one. The extra
     * item (tv_title2 and iv_ext2) is left alone, so its toggle is independent of the time choice.
     */
    private void resetSelection() {
        tv_time1.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
        tv_time2.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
        tv_time3.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
        tv_time4.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
        iv_ext3.setImageResource(R.drawable.check_box_unselect);
        iv_ext4.setImageResource(R.drawable.check_box_unselect);
        iv_ext5.setImageResource(R.drawable.check_box_unselect);
        iv_ext6.setImageResource(R.drawable.check_box_unselect);
    }

    @OnClick
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.rl_ins_ext_item2:
                // The extra item's state lives in tv_title2's tag as "unsel" or "sel". This relies
                // on onCreateView setting the tag first, since getTag() is null before that.
                if (tv_title2.getTag().toString().equals("unsel")) {
                    tv_title2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    iv_ext2.setImageResource(R.drawable.check_box_select);
                    tv_title2.setTag("sel");
                } else {
                    tv_title2.setTextColor(getActivity().getResources().getColor(R.color.txt_dark_gray));
                    iv_ext2.setImageResource(R.drawable.check_box_unselect);
                    tv_title2.setTag("unsel");
                }
                break;
            case R.id.rl_ins_ext_time1:
                // Clearing first keeps one time chosen: picking time 3 after time 1 greys time 1
                // and unticks iv_ext3, then marks time 3 and iv_ext5.
                resetSelection();
                tv_time1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                iv_ext3.setImageResource(R.drawable.check_box_select);
                break;
            case R.id.rl_ins_ext_time2:
                resetSelection();
                tv_time2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                iv_ext4.setImageResource(R.drawable.check_box_select);
                break;
            case R.id.rl_ins_ext_time3:
                resetSelection();
                tv_time3.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                iv_ext5.setImageResource(R.drawable.check_box_select);
                break;
            case R.id.rl_ins_ext_time4:
                resetSelection();
                tv_time4.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                iv_ext6.setImageResource(R.drawable.check_box_select);
                break;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,   ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins_extra, container, false);
        ButterKnife.bind(this, view);
        tv_title2.setTag("unsel");
        rv_pay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete( RippleView rippleView) {
                Bundle bundle = new Bundle();
                // The same fixed text goes into the bundle under "factor", which InsFactorFragment
                // reads into its text view, and into the activity's personInfo field.
                bundle.putString("factor", "متن فاکتور نهایی به انضمام اطلاعات مربوطه در این قسمت قرار می گیرد.");
                ((InsuranceActivity) getActivity()).personInfo = "متن فاکتور نهایی به انضمام اطلاعات مربوطه در این قسمت قرار می گیرد.";
                ((InsuranceActivity) getActivity()).showStep(bundle, InsuranceActivity.Step.FACTOR);
            }
        });
        return view;
    }

}
