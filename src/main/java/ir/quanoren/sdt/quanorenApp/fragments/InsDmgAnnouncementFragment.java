/*
 * Shows the damage-announcement form for one insurance product, picked by index from stored
 * preferences. The form has a description, an optional policy-number field with a popup of stored
 * product codes, and a list of the product's remaining damage items drawn by
 * InsuranceDamageAnnounceAdapter. onCreateView reads the arguments, resolves the product, sizes
 * the static answers array and decides whether the first item is the policy number. The OK handler
 * then walks answers against those same items and builds a map keyed by item id. The popup is
 * dismissed in onDetach.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsuranceDamageAnnounceAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.InsuranceDamageAnnounceItem;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsDmgAnnouncementFragment extends BaseFragment {

    @BindView(R.id.rv_ins_damage_ok)
    RippleView rv_ok;
    @BindView(R.id.lst_ins_damage)
    RecyclerView recyclerView;
    @BindView(R.id.ins_dmg_description)
    DPTextView damageAnnounceDescription;
    @BindView(R.id.et_ins_insurance_number_2)
    DpEditTextNumber edtInsuranceNumber;

    View rootView;

    InsuranceProduct product;
    /**
     * Stays 0 when there are no arguments, so the first product is shown; arguments without the
     * key give -1.
     */
    int productIndex;
    String insuranceNumber;
    InsuranceDamageAnnounceAdapter adapter;
    List<InsuranceDamageAnnounceItem> damageItems;
    /**
     * Set to 1 when the first damage item is the policy number, otherwise 0. Answer slot i belongs
     * to item i + firstItemIndex.
     */
    int firstItemIndex;
    /**
     * Sized to the total item count in onCreateView, but only the first damageItems.size() slots
     * are read. Because it is static, every instance shares it, and it is replaced each time a
     * view is created.
     */
    public static String[] answers;
    //Popup menu
    public PopupMenu popupMenu;

    /**
     * Builds a new popup on each call from the stored product codes, giving every entry id 3.
     * Picking one writes its title into the anchor, which must be a DpEditTextNumber.
     */
    public void showPopupMenu(final View anchor) {
        popupMenu = new PopupMenu(getContext(), anchor);
        List<String> strList = AppPreferences.getInstance().getInsuranceProductCodes();
        for(int i=0; i<strList.size(); i++){
            Log.d("hello", "strList.get(i): "+strList.get(i));
            popupMenu.getMenu().add(Menu.NONE, 3, Menu.NONE, strList.get(i));

        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((DpEditTextNumber)anchor).setText( item.getTitle());

                return true;
            }
        });
        popupMenu.show();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_ins_damage_announcement, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            productIndex = bundle.getInt("product_index", -1);
            insuranceNumber = bundle.getString("insurance_number");
            Log.d("InsMethodDamage", "onCreateView not null " + productIndex);
        }

        Log.d("InsMethodDamage", "onCreateView " + productIndex);

        // The listener is attached before product and damageItems are assigned below. That works
        // because it only reads them on a click, after onCreateView has returned.
        rv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String message = "";

                Map<String, String> parameters = new HashMap<>();

                // The field is visible only when the first item is the policy number, so that
                // item's id keys the entry.
                if (edtInsuranceNumber.getVisibility() == View.VISIBLE) {

                    if (edtInsuranceNumber.getText().toString().equals("")) {
                        message = "لطفا شماره بیمه نامه خود را وارد نمایید";
                        DialogUtils.showLoginErrorDialog(message, "با تشکر");
                        return;
                    }

                    parameters.put(product.getDamageAnnounceItems().get(0).getId(), edtInsuranceNumber.getText().toString());
                }

                // Stops at the first missing answer. For example, with firstItemIndex 1 and
                // answers[0] null, the message names item 1's title and the map built so far is
                // dropped.
                for (int i = 0; i < damageItems.size(); i++) {

                    if (answers[i] == null) {
                        message = "لطفا " + product.getDamageAnnounceItems().get(i + firstItemIndex).getTitle() + " را وارد نمایید";
                        break;
                    }

                    parameters.put(product.getDamageAnnounceItems().get(i + firstItemIndex).getId(), answers[i]);
                }
                if (message.length() > 0) {
                    DialogUtils.showLoginErrorDialog(message, "با تشکر");
                    return;
                }

                // Skips the success dialog while the activity is finishing. Confirming the dialog
                // goes back through the activity's back handling.
                if (!getActivity().isFinishing()) {
                    MessageDialog messageDialog = new MessageDialog.Builder(getActivity())
                            .setTitle("ثبت اعلام خسارت")
                            .setMessage("اعلام خسارت شما ثبت شد، همکاران ما به زودی با شما تماس میگیرند")
                            .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    getActivity().onBackPressed();
                                }
                            })
                            .setIcon(R.drawable.result_success)
                            .create();
                    messageDialog.show();
                }
            }
        });

        // Throws if productIndex falls outside the stored product list.
        product = AppPreferences.getInstance().getInsurance().getProducts().get(productIndex);
        answers = new String[product.getDamageAnnounceItems().size()];

        damageAnnounceDescription.setText(product.getDamageAnnounceDescription());
        ((BaseActivity) getActivity()).titleText.setText("اعلام خسارت " + product.getTitle());

        firstItemIndex = 0;
        // get(0) needs at least one damage item. A first item whose title equals the fixed
        // policy-number label turns on the number field and shifts the list by one.
        if (product.getDamageAnnounceItems().get(0).getTitle().equals("شماره بیمه")) {
            firstItemIndex = 1;
            edtInsuranceNumber.setVisibility(View.VISIBLE);
            // A number passed in through the arguments is shown and locked against editing.
            if (insuranceNumber != null && !"".equals(insuranceNumber)) {
                edtInsuranceNumber.setText(insuranceNumber);
                edtInsuranceNumber.setEnabled(false);
            }
            // Posted 100 ms later on this thread's handler, so the popup opens only after
            // onCreateView has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopupMenu(edtInsuranceNumber);
                }
            },100);
        }
        else {
            edtInsuranceNumber.setVisibility(View.GONE);
            // The OK button is hidden as well in this branch.
            rv_ok.setVisibility(View.GONE);
        }

        damageItems = new ArrayList<>();
        // For example, 4 items with firstItemIndex 1 put items 1 to 3 in damageItems, while
        // answers has length 4.
        for (int i = firstItemIndex; i < product.getDamageAnnounceItems().size(); i++) {
            damageItems.add(product.getDamageAnnounceItems().get(i));
        }

        // The item click callback does nothing.
        adapter = new InsuranceDamageAnnounceAdapter(getActivity(), damageItems, new OnClickItem() {
            @Override
            public void onClick(Object object) {

            }
        });
        recyclerView.setAdapter(adapter);

        // Each time the field gains focus, the code popup opens again; the click listener below
        // does nothing.
        edtInsuranceNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus== true) {
                    showPopupMenu(edtInsuranceNumber);
                }
            }
        });
        edtInsuranceNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses any open popup so it does not remain after the fragment leaves its host.
        if(popupMenu != null)
            popupMenu.dismiss();
    }

}
