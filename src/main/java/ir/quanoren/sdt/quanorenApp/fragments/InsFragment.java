/*
 * Lists insurance entries from a string list passed in the arguments, and moves the activity to
 * the TERMS step when a row is tapped. It extends the support Fragment directly rather than
 * BaseFragment.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsuranceProductAdapter;

import java.util.ArrayList;

public class InsFragment extends Fragment {

    @BindView(R.id.lv_ins)
    protected ListView lv_ins;

    private InsuranceProductAdapter adapter;
    private ArrayList<String> items;
    private int insId;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ins, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be present and must hold an ArrayList<String> under "data"; the cast is
        // unchecked, so the element type is not verified here.
        items = (ArrayList<String>) getArguments().getSerializable("data");
        insId = getArguments().getInt("insId");
        adapter = new InsuranceProductAdapter(items, getActivity());
        lv_ins.setAdapter(adapter);
        lv_ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {
                // Every row stores the same fixed text, both in the activity's planPrice field and
                // in the bundle under "terms" for the TERMS step.
                Bundle bundle = new Bundle();
                ((InsuranceActivity) getActivity()).planPrice = "قریباً هفت ماه از معرفی وایت برد لمسی گوگل تحت عنوان «Jamboard» می گذرد و حالا کمپانی ساکن مانتن ویو محصول نوآورانه خود را به بازار عرضه کرده است.";
                bundle.putString("terms", "قریباً هفت ماه از معرفی وایت برد لمسی گوگل تحت عنوان «Jamboard» می گذرد و حالا کمپانی ساکن مانتن ویو محصول نوآورانه خود را به بازار عرضه کرده است.");
                ((InsuranceActivity) getActivity()).showStep(bundle, InsuranceActivity.Step.TERMS);
            }
        });

        return view;
    }
}
