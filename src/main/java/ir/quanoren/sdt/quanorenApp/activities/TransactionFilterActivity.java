/*
 * Lets the user build a transaction filter from four criteria (type, status, date and amount) and
 * hands it back to the calling activity as a serialized TransactionsFilterModel under the
 * "result_filter" extra. Callers open it through startForResult and pass the current filter, so
 * onCreate can prefill the fields, and they read the result with getFilterFromIntent. Type and
 * status are picked from fixed option lists in one shared list dialog, the date from a Persian
 * calendar dialog, and the amount is typed in. Each criterion has a select icon and a delete icon
 * whose visibility swaps as the criterion is set or cleared. Pressing the set-filter ripple packs
 * the current state into the result and finishes.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionTypeAdapter;
import ir.quanoren.sdt.quanorenApp.models.TransactionsFilterModel;
import ir.quanoren.sdt.quanorenApp.models.TrransactionTypeModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.NumberFormatTextWatcher;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;

public class TransactionFilterActivity extends BaseActivity {

    @BindView(R.id.filter_rel_type_of_transaction)
    RelativeLayout relTypeOfTransaction;
    @BindView(R.id.filter_rel_status)
    RelativeLayout relStatus;
    @BindView(R.id.filter_rel_date)
    View relDate;
    @BindView(R.id.filter_rel_price)
    View relPrice;
    @BindView(R.id.filter_ripple_set_filter)
    RippleView rippleSetFilter;
    @BindView(R.id.txt_transaction_type)
    DPTextView txtType;
    @BindView(R.id.txt_status)
    DPTextView txtStatus;
    @BindView(R.id.txt_date)
    DPTextView txtDate;
    @BindView(R.id.toolbar_img_bak)
    ImageView toolbarImgBak;
    @BindView(R.id.edit_amount)
    DpEditTextNumber amountField;
    @BindView(R.id.trans_type_img_select)
    ImageView typeImgSelect;
    @BindView(R.id.trans_type_img_delete)
    ImageView typeImgDelete;
    @BindView(R.id.trans_status_img_delete)
    ImageView statusImgDelete;
    @BindView(R.id.trans_date_img_delete)
    ImageView dateImgDelete;
    @BindView(R.id.trans_amount_img_delete)
    ImageView amountImgDelete;
    @BindView(R.id.trans_status_img_select)
    ImageView statusImgSelect;
    @BindView(R.id.trans_date_img_select)
    ImageView dateImgSelect;
    @BindView(R.id.trans_amount_img_select)
    ImageView amountImgSelect;
    @BindView(R.id.tv_trans_rial)
    DPTextView tv_rials;

    /**
     * Fixed option lists built in onCreate. Each entry pairs the code value sent back in the
     * filter with the title shown to the user.
     */
    public ArrayList<TrransactionTypeModel> typeOptions;
    public ArrayList<TrransactionTypeModel> statusOptions;
    /**
     * Hold the code values, not the titles, of the chosen type and status. They are null when
     * nothing was passed in, become an empty string after the user clears one, and are copied as
     * they are into the result.
     */
    public String selectedType, selectedStatus;
    /**
     * Tells showSelectionDialog which list and which fields to fill. The click handlers set it
     * just before opening the dialog.
     */
    public boolean isTypeSelection;

    /**
     * Returns null only when the intent itself is null. An intent without the extra yields an
     * empty TransactionsFilterModel, so a caller can tell "no result intent" apart from "no
     * filter".
     */
    public static TransactionsFilterModel getFilterFromIntent(Intent data) {

        if (data == null)
            return null;

        TransactionsFilterModel transactionsFilterModel =
                (TransactionsFilterModel) data.getSerializableExtra("result_filter");

        if (transactionsFilterModel == null)
            transactionsFilterModel = new TransactionsFilterModel();

        return transactionsFilterModel;
    }

    /**
     * Puts the caller's current filter under the same "result_filter" key that onCreate reads and
     * the result uses, so the screen opens prefilled. A null filter just opens it empty.
     */
    public static void startForResult(Activity activity, TransactionsFilterModel transactionsFilterModel, int requestCode) {

        Intent intent = new Intent(activity, TransactionFilterActivity.class);
        intent.putExtra("result_filter", transactionsFilterModel);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onShowCaseClicked() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_filter);
        // ButterKnife.bind must run after setContentView, because it looks up every @BindView
        // field in the inflated layout. The inherited menu views are hidden here and shown again
        // in finish().
        ButterKnife.bind(this);
        shortcutMenuMain.setVisibility(View.GONE);
        bottomMenuArrow.setVisibility(View.GONE);
        toolbarImgBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the amount field's soft keyboard before closing. No result is set on this
                // path, so the caller gets Android's default RESULT_CANCELED.
                KeyboardVisibilityHelper.hideKeyboard(amountField);
                TransactionFilterActivity.this.finish();
            }
        });

        // generate data
        typeOptions = new ArrayList<>();
        // The first argument is the value stored in the filter and matched when prefilling; the
        // second is the displayed title.
        typeOptions.add(new TrransactionTypeModel("topup", "شارژ سیم کارت"));
        typeOptions.add(new TrransactionTypeModel("bill", "قبض شناسه دار"));
        typeOptions.add(new TrransactionTypeModel("mci-bill", "قبض همراه اول"));
        typeOptions.add(new TrransactionTypeModel("internet-package", "اینترنت همراه"));
        typeOptions.add(new TrransactionTypeModel("purchase", "خرید"));
        typeOptions.add(new TrransactionTypeModel("charity", "نیکوکاری"));
        typeOptions.add(new TrransactionTypeModel("cashout", "برداشت وجه"));
        typeOptions.add(new TrransactionTypeModel("cashin", "شارژ کیف پول"));
        typeOptions.add(new TrransactionTypeModel("cash-transfer", "انتقال وجه"));
        typeOptions.add(new TrransactionTypeModel("Insurance", "بیمه"));

        statusOptions = new ArrayList<>();
        statusOptions.add(new TrransactionTypeModel("success", "موفق"));
        statusOptions.add(new TrransactionTypeModel("failed", "نا موفق"));

        // Attaches a grouping formatter with the pattern "#,###" to the amount field. Because the
        // field then holds separators, the submit handler strips them before storing the amount.
        NumberFormatTextWatcher textWatcher = new NumberFormatTextWatcher(amountField, "#,###");

        amountField.addTextChangedListener(textWatcher);
        textWatcher.setActivity(this);

        setTitleResource(R.string.transactionFilter);
        hideBottomMenu();

        // On a fresh start this is the filter given to startForResult. It may be null, in which
        // case every field stays empty.
        TransactionsFilterModel transactionsFilterModel =
                (TransactionsFilterModel) getIntent()
                        .getSerializableExtra("result_filter");

        if (transactionsFilterModel != null) {

            amountField.setText(transactionsFilterModel.amount);
            txtDate.setText(transactionsFilterModel.date);
            // The date delete icon is shown only for a non-empty saved date. Amount icons are not
            // adjusted here.
            if (transactionsFilterModel.date != null && !transactionsFilterModel.date.equals("")) {
                dateImgDelete.setVisibility(View.VISIBLE);
                dateImgSelect.setVisibility(View.GONE);
            }
            selectedStatus = transactionsFilterModel.status;
            selectedType = transactionsFilterModel.type;

        }

        if (selectedType != null && !selectedType.equals("")) {

            // Finds the title for the saved type code by scanning every option. If several match,
            // the last one wins. If none match, the text stays unchanged, but the icons below
            // still switch to the delete state.
            for (TrransactionTypeModel model : typeOptions) {

                if (model.getValue().equals(selectedType)) {
                    txtType.setText(model.getTitle());
                }
            }

            typeImgSelect.setVisibility(View.INVISIBLE);
            typeImgDelete.setVisibility(View.VISIBLE);
        }

        if (selectedStatus != null && !selectedStatus.equals("")) {


            // Same lookup as for the type, against the two status options.
            for (TrransactionTypeModel model : statusOptions) {

                if (model.getValue().equals(selectedStatus)) {
                    txtStatus.setText(model.getTitle());
                }
            }

            statusImgSelect.setVisibility(View.INVISIBLE);
            statusImgDelete.setVisibility(View.VISIBLE);
        }


        relTypeOfTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before showSelectionDialog runs, because that method picks
                // its list and target fields from the flag, not from the options passed in.
                isTypeSelection = true;
                showSelectionDialog(typeOptions, "نوع تراکنش");
            }
        });

        relStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTypeSelection = false;
                showSelectionDialog(statusOptions, "وضعیت تراکنش");
            }
        });

        relDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If showDatePicker throws anything with the current text, for example while
                // parsing it, the picker is opened again with an empty string. That skips parsing
                // and shows the picker's default date.
                try {
                    showDatePicker(txtDate.getText().toString().trim());
                } catch (Exception e) {
                    showDatePicker("");
                }

            }
        });

        rippleSetFilter.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                TransactionsFilterModel transactionsFilterModel = new TransactionsFilterModel();
                Intent intent = new Intent();

                    // Removes both the Arabic comma and the ASCII comma the formatter may insert,
                    // so "1,250,000" is stored as "1250000".
                    String selectPrice = amountField.getText().toString().replace("،", "").replace(",", "");
                    transactionsFilterModel.amount = selectPrice;
                    // The date is taken from the text view as shown, so a cleared date is sent as
                    // an empty string. Type and status may be null or empty, depending on whether
                    // they were ever set.
                    transactionsFilterModel.date = txtDate.getText().toString();
                    transactionsFilterModel.type = selectedType;
                    transactionsFilterModel.status = selectedStatus;


                    intent.putExtra("result_filter", transactionsFilterModel);
                    setResult(RESULT_OK, intent);

                KeyboardVisibilityHelper.hideKeyboard(amountField);
                TransactionFilterActivity.this.finish();
            }
        });


        amountImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the amount also hides the currency label and restores the select icon.
                // The filter reads the field text directly, so no separate state needs resetting.
                amountField.setText("");
                amountImgDelete.setVisibility(View.INVISIBLE);
                tv_rials.setVisibility(View.INVISIBLE);
                amountImgSelect.setVisibility(View.VISIBLE);
            }
        });

        typeImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtType.setText("");
                // A cleared selection becomes an empty string, which the prefill checks in
                // onCreate treat the same as null.
                selectedType = "";
                typeImgSelect.setVisibility(View.VISIBLE);
                typeImgDelete.setVisibility(View.GONE);
            }
        });

        statusImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtStatus.setText("");
                selectedStatus = "";
                statusImgDelete.setVisibility(View.GONE);
                statusImgSelect.setVisibility(View.VISIBLE);
            }
        });

        dateImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtDate.setText("");
                dateImgDelete.setVisibility(View.GONE);
                dateImgSelect.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens the date dialog. A non-empty preDate must be "year/month/day" with three numeric parts
     * to preset the picker. The chosen date is kept in a one-element array because anonymous
     * listeners can only capture final locals. The confirm button copies that date to txtDate only
     * when it is non-empty.
     */
    public void showDatePicker(String preDate) {

        final String[] dateStr = {""};

        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ((DPTextView) dialog.findViewById(R.id.dialog_txt_tittle))
                .setText("تاریخ تراکنش");

        final DPTextView confirmDialog = (DPTextView) dialog.findViewById(R.id.dialog_txt_confirmation);
        DPTextView cancelDialog = (DPTextView) dialog.findViewById(R.id.dialog_txt_cancel);

        confirmDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!dateStr[0].equals("")){
                    txtDate.setText(dateStr[0]);
                    dateImgDelete.setVisibility(View.VISIBLE);
                    dateImgSelect.setVisibility(View.GONE);
                }

                dialog.dismiss();
            }
        });

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves txtDate untouched. The array belongs to this dialog only, since
                // each call creates a new one.
                dateStr[0] = "";
                dialog.dismiss();
            }
        });

        final PersianDatePicker picker = (PersianDatePicker) dialog.findViewById(R.id.profile_edit_date_picker);
        try {
            if (!preDate.equals("")) {
                PersianDate persianDate = new PersianDate();
                // Turns "1400/05/12" into setPersianDate(1400, 5, 12). A non-numeric part throws
                // NumberFormatException, which is caught below so the picker keeps its default. A
                // string with fewer than three parts throws an index exception, which reaches the
                // catch in the onCreate click handler.
                persianDate.setPersianDate(Integer.parseInt(preDate.split("/")[0]), Integer.parseInt(preDate.split("/")[1]), Integer.parseInt(preDate.split("/")[2]));
                picker.setDisplayPersianDate(persianDate);
            }
        } catch (NumberFormatException n) {
        }

        PersianDate persianDate = new PersianDate();
        // Caps the selectable year at the year of a newly constructed PersianDate.
        picker.setMaxYear(persianDate.getYear());

        picker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {

                // Months and days below 10 are padded to two digits first. For year 1400, month 5
                // and day 3, the parts "1400", "05" and "03" each pass through
                // PriceFormatter.format and are joined with slashes.
                String newYear = PriceFormatter.format(String.valueOf(year));

                String monthStr = String.valueOf(month);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }

                String newMonth = PriceFormatter.format(monthStr);

                String dayStr = String.valueOf(day);
                if (dayStr.length() == 1) {
                    dayStr = "0" + dayStr;
                }

                String newDay = PriceFormatter.format(dayStr);
                dateStr[0] = newYear + "/" + newMonth + "/" + newDay;
            }
        });

        // Seeds dateStr with the date already displayed, either the preset one or the picker's
        // default. Pressing confirm without touching the picker therefore still writes that date.
        String newYear = PriceFormatter.format(String.valueOf(picker.getDisplayPersianDate().getYear()));
        String monthStr = String.valueOf(picker.getDisplayPersianDate().getMonth());

        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        String newMonth = PriceFormatter.format(monthStr);
        String dayStr = String.valueOf(picker.getDisplayPersianDate().getDay());

        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }

        String newDay = PriceFormatter.format(dayStr);
        dateStr[0] = newYear + "/" + newMonth + "/" + newDay;

        dialog.show();
    }

    /**
     * Shows a list dialog with the given title. The adapter and click handling come from
     * typeOptions or statusOptions according to isTypeSelection, so that flag must match the list
     * the caller means. A tap stores the item's value, shows its title, switches that criterion's
     * icons to the delete state and dismisses the dialog.
     */
    public void showSelectionDialog(final ArrayList<TrransactionTypeModel> options, String title) {

        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ((DPTextView) dialog.findViewById(R.id.dialog_txt_tittle)).setText(title);

        final ListView lstItems = (ListView) dialog.findViewById(R.id.lstItems);

        RippleView rippleViewCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
        rippleViewCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        if (isTypeSelection) {

            TransactionTypeAdapter transactionFilterAdapter =
                    new TransactionTypeAdapter(getApplicationContext(), typeOptions, this);
            lstItems.setAdapter(transactionFilterAdapter);

            lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped model back from the adapter by position. Its value goes
                    // into the filter and its title into the view.
                    TrransactionTypeModel item = (TrransactionTypeModel) parent.getItemAtPosition(position);

                    txtType.setText(item.title);
                    selectedType = item.value;

                    typeImgDelete.setVisibility(View.VISIBLE);
                    typeImgSelect.setVisibility(View.GONE);
                    dialog.dismiss();

                }
            });


        } else {

            TransactionTypeAdapter transactionFilterAdapter =
                    new TransactionTypeAdapter(getApplicationContext(), statusOptions, this);
            lstItems.setAdapter(transactionFilterAdapter);

            lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrransactionTypeModel item = (TrransactionTypeModel) parent.getItemAtPosition(position);

                    txtStatus.setText(item.title);
                    selectedStatus = item.value;

                    statusImgDelete.setVisibility(View.VISIBLE);
                    statusImgSelect.setVisibility(View.GONE);
                    dialog.dismiss();

                }
            });


        }


        dialog.show();

    }

    /**
     * Shows the clear icon and the currency label only while the amount text is non-empty, and
     * hides both otherwise. INVISIBLE keeps their layout space. amount must not be null.
     */
    public void updateAmountVisibility(String amount){

        if(!amount.equals("")) {
            amountImgDelete.setVisibility(View.VISIBLE);
            tv_rials.setVisibility(View.VISIBLE);
        } else {
            amountImgDelete.setVisibility(View.INVISIBLE);
            tv_rials.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the inherited menu views hidden in onCreate. Both the back icon and the submit
     * handler end in finish(), so this runs on each of those exits.
     */
    @Override
    public void finish() {
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
        super.finish();
    }
}
