/*
 * Gives an AdapterView a row of circular bank images from BankModel entries. The selected entry is
 * marked by its border colour, and a tap on any entry is passed to WalletActivity.selectBank. The
 * banks field has no assignment in this class, so it must be set before the view asks for
 * getCount.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.WalletActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BankModel;

import java.util.ArrayList;

public class BankSelectionAdapter extends BaseAdapter {

    ArrayList<BankModel> banks;
    private WalletActivity walletActivity;

    public BankModel getBank(int position) {
        return banks.get(position);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is; a new one is inflated without a parent only when none
        // is passed in.
        if (view == null) {
            view = QuanorenApplication.layoutInflater.inflate(
                    R.layout.add_banck_image, null);
        }

        final BankModel bank = getBank(position);
        // The parent's context is cast to WalletActivity on every call, so hosting this adapter in
        // any other context throws ClassCastException.
        walletActivity = (WalletActivity) parent.getContext();

        CircleImageView imgBank = (CircleImageView) view.findViewById(R.id.img_bank);

        // isSelectged is read at bind time, so the border changes to colorPrimary or back to
        // strok_gray only when getView runs again for that entry.
        imgBank.setBorderColorResource(bank.isSelectged ? R.color.colorPrimary : R.color.strok_gray);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                walletActivity.selectBank(bank);
            }
        });

        return view;
    }
}
