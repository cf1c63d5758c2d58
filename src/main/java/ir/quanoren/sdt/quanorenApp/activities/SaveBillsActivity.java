/*
 * Lets the user keep a named list of bill id and payment id pairs, shows the list with a running
 * total, deletes entries, and can hand a chosen bill back to the activity that started it.
 * onCreate binds the views and reads the static screenTag, so screenTag must be set before the
 * activity is created. Only for the payBillsWithId_fragment tag does it load the list from
 * AppPreferences, prefill fields from intent extras, build the adapter and wire the save button.
 * The stored list, the in-memory savedBills and the adapter are kept in step on each add and
 * delete. A caller reads a returned bill with extractBill, under the same "data" key that
 * returnResult writes.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.SavedBillsAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.CustomItemClickListener;
import ir.quanoren.sdt.quanorenApp.models.IdenticalBillModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

public class SaveBillsActivity extends BaseActivity {

    @BindView(R.id.save_bills_edit_name)
    DPEditText editName;
    @BindView(R.id.save_bills_edit_id)
    DpEditTextNumber editId;
    @BindView(R.id.save_bills_edit_payment)
    DpEditTextNumber editPayment;
    /**
     * Public so code outside the activity can reach the adapter. Its delete callback and the save
     * button both update it, and each call recomputes the total from it.
     */
    public SavedBillsAdapter adapter;
    /**
     * In-memory copy of the stored bills. Deletes remove by position from both this list and
     * AppPreferences, so the two must stay in the same order.
     */
    ArrayList<IdenticalBillModel> savedBills;
    @BindView(R.id.save_bills_ripplejegister_id)
    RippleView rippleRegisterId;
    @BindView(R.id.save_bills_lst_adsl)
    ListView lstAdsl;
    @BindView(R.id.save_bills_txt_name)
    DPTextView tittleName;
    @BindView(R.id.toolbar_txt_tittle)
    DPTextView toolbarTxtTittle;
    @BindView(R.id.save_bills_txt_id)
    DPTextView tittleId;
    @BindView(R.id.save_bills_txt_lst_name)
    DPTextView tittlelstIds;
    @BindView(R.id.ll_bill_header)
    LinearLayout ll_header;
    @BindView(R.id.iv_save_bill_id)
    ImageView iv_id_clear;
    @BindView(R.id.iv_save_bill_name)
    ImageView iv_name_clear;
    @BindView(R.id.txt_nothing_in_bill_saved)
    DPTextView txtNothingInList;

    /**
     * Read from the bill_save_clicked_object_type extra. Both "btn_save" and "btn_star" only hide
     * the header.
     */
    String clickedObjectType;

    /**
     * Taken from the billprice extra only when a non-empty billId extra is present. It is copied
     * into each bill saved afterwards and stays null otherwise.
     */
    String billPrice;
    @BindView(R.id.collection_bill_pay)
    RippleView btnCollectionPay;
    @BindView(R.id.txt_sum_price)
    DPTextView txtSumPrice;
    /**
     * Static, so it keeps whatever the last caller set, and onCreate branches on it.
     */
    public static String screenTag;

    /**
     * Returns null for a null intent. Otherwise it casts the "data" extra that returnResult
     * stored.
     */
    public static IdenticalBillModel extractBill(Intent intent){
        if(intent==null)
            return null;

        return (IdenticalBillModel) intent.getSerializableExtra("data");
    }

    /**
     * Puts the bill under "data", marks the result RESULT_OK and closes the screen, so the caller
     * gets it in onActivityResult.
     */
    public void returnResult(IdenticalBillModel bill){
        Intent i=new Intent();
        i.putExtra("data",bill);
        setResult(RESULT_OK,i);
        finish();
    }

    /**
     * Reached from the pay button when the device is online. It only shows a fixed notice dialog.
     */
    void onRefresh() {
        DialogUtils.showLoginErrorDialog("این سرویس به زودی فعال می شود.","اخطار");
    }
    @Override
    public void onShowCaseClicked() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_bills);
        // Must run after setContentView, because it looks the @BindView fields up in the inflated
        // layout. Every bound field is null before this call.
        ButterKnife.bind(this);


        // Everything up to the matching closing brace, including loading savedBills and building
        // the adapter, runs only for this tag. The clear icons, text watchers, pay button and
        // the toolbar are set up for every tag.
        if (screenTag.equals("payBillsWithId_fragment")){

            toolbarTxtTittle.setText(getString(R.string.save_ids));
        savedBills = AppPreferences.getInstance().getBills();

        // Declared final so the save listener below can still read the Image extra when the button
        // is pressed.
        final Bundle extras= getIntent().getExtras();
        if (extras != null) {
            clickedObjectType=extras.getString("bill_save_clicked_object_type");
            if (clickedObjectType.equals("btn_save")){
                ll_header.setVisibility(View.GONE);
            }
          if (clickedObjectType.equals("btn_star")){
                ll_header.setVisibility(View.GONE);
            }

            // A non-null billId means the caller passed a bill. Its id and payment id prefill the
            // form, and the id clear icon is shown. A non-empty id also keeps billprice, while an
            // empty id with saved bills only hides the header.
            String billId= extras.getString("billId") ;
            if (billId != null){
                editId.setText(billId);
                String paymentId= extras.getString("paymentId");
                editPayment.setText(paymentId);
                iv_id_clear.setVisibility(View.VISIBLE);

               if (!billId.equals("")){
                  billPrice=extras.getString("billprice");

               }else if (savedBills.size() != 0){
                   ll_header.setVisibility(View.GONE);
               }
            }
        }
        else if (savedBills.size() != 0){
            ll_header.setVisibility(View.GONE);
        }

        // The empty-list message is shown exactly when no bill is stored.
        if (savedBills.size()<=0){

            txtNothingInList.setVisibility(View.VISIBLE);
        }
        else {
            txtNothingInList.setVisibility(View.GONE);
        }
        // Delete callback. It removes the entry at this position from the store and from
        // savedBills. For example, deleting position 1 of three bills leaves two in both. The
        // total is then recomputed.
        adapter=new SavedBillsAdapter(this, savedBills, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AppPreferences.getInstance().removeBill(position);
                savedBills.remove(position);
                adapter.setBills(savedBills);
                adapter.notifyDataSetChanged();

                if (savedBills.size()<=0){

                    txtNothingInList.setVisibility(View.VISIBLE);
                }
                txtSumPrice.setText( "جمع کل مبالغ: " + PriceFormatter.format(adapter.calculateTotal()));
            }
        });
        lstAdsl.setAdapter(adapter);
        adapter.notifyDataSetChanged();

            // Initial total, computed by the adapter over the loaded bills.
            txtSumPrice.setText( "جمع کل مبالغ: " + PriceFormatter.format(adapter.calculateTotal()));

        rippleRegisterId.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // All three fields must be non-empty. Otherwise the warning dialog in the else
                // branch is shown and nothing is saved.
                if(!editName.getText().toString().isEmpty()&&
                        !editId.getText().toString().isEmpty()&&
                        !editPayment.getText().toString().isEmpty()){

                    // Rejects an id already in the list by exact string match, so "123" and "0123"
                    // count as different bills. The toast and return stop the save.
                    for(IdenticalBillModel b:savedBills){
                        if(editId.getText().toString().equals(b.billId)){
                            Toast.makeText(SaveBillsActivity.this,"شناسه ی قبض مورد نظر تکراری است...",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    IdenticalBillModel add=new IdenticalBillModel();
                    add.billName=editName.getText().toString();
                    add.billId=editId.getText().toString();
                    // Leading zeros are stripped from the payment id only. For example, "000450"
                    // becomes "450" and "000" becomes an empty string; the bill id is kept as
                    // typed.
                    add.paymentId=editPayment.getText().toString().replaceAll("^[0]+","");
                    add.billPrice=billPrice;

                    if (extras != null) {
                    // The logo URL is copied only when the Image extra is present and non-empty.
                    if(extras.getString("Image")!=null && !extras.getString("Image").equals(""))
                        add.companyLogoURL=extras.getString("Image");
                    }
                    AppPreferences.getInstance().addBill(add);
                    // The list is reloaded from the store instead of appended to, so the adapter
                    // shows the stored order that later position-based deletes depend on.
                    savedBills= AppPreferences.getInstance().getBills();
                    adapter.setBills(savedBills);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SaveBillsActivity.this,"شناسه با موفقیت ذخیره شد",Toast.LENGTH_SHORT).show();
                    txtNothingInList.setVisibility(View.GONE);
                    ll_header.setVisibility(View.GONE);
                    txtSumPrice.setText( "جمع کل مبالغ: " + PriceFormatter.format(adapter.calculateTotal()));
                    // Runs only after a successful save, once the list, header and total are
                    // updated.
                    KeyboardVisibilityHelper.hideKeyboard(rippleView);
                }else {
                    DialogUtils.showLoginErrorDialog("لطفا تمامی اطلاعات را وارد نمایید.", "اخطار");
                }
            }
        });
}
        // Clearing the text would also hide the icon through the watcher below. Hiding it here as
        // well does not depend on that.
        iv_id_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editId.setText("");
                iv_id_clear.setVisibility(View.INVISIBLE);
            }
        });
        iv_name_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName.setText("");
                iv_name_clear.setVisibility(View.INVISIBLE);
            }
        });
        editId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon is visible exactly while the id field holds text.
                if (s.toString().equals("")){
                    iv_id_clear.setVisibility(View.INVISIBLE);
                }
                else {
                    iv_id_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")){
                    iv_name_clear.setVisibility(View.INVISIBLE);
                }
                else {
                    iv_name_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        btnCollectionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a connection dialog is shown only if the activity is not
                // finishing, and the OK button just closes it. When online, onRefresh runs.
                if (!QuanorenApplication.isOnline()){
                    if (!isFinishing()) {
                        new MessageDialog.Builder(getApplicationContext())
                                .setTitle("خطا اتصال")
                                .setMessage("لطفا ابتدا از اتصال اینترنت خود اطمینان یابید")
                                .setIcon(R.drawable.info_blue_new)
                                .setCancelable2(false)
                                .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {

                                    }
                                })
                                .create()
                                .show();
                    }
                }
                else {

                    onRefresh();

                }
            }
        });

        showToolbar();
    }
}
