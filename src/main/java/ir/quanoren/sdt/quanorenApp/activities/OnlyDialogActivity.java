/*
 * Shows a receipt dialog for a bill passed in the launching intent's extras, in an activity whose
 * layout is transparent. onCreate reads the amount, bill id, payment id and sender number into
 * fields. For every sender except one fixed number, ContactsQueryTask rewrites the sender field in
 * the background and its onPostExecute calls showReceiptDialog; the fixed number skips the lookup
 * and shows the dialog at once. The dialog can share the bill by SMS, open PayBillsMainActivity,
 * or save the bill and open SaveBillsActivity; the last two also finish this activity, and saving
 * also starts inquireBillLogo, whose callback updates the stored bills later.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryModel;
import ir.quanoren.sdt.quanorenApp.models.BillInquiryResponseModel;
import ir.quanoren.sdt.quanorenApp.models.IdenticalBillModel;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlyDialogActivity extends AppCompatActivity {
    /**
     * Contacts cursor, kept in a field so that a later run of ContactsQueryTask closes the one
     * left by an earlier run.
     */
    private Cursor c;
    /**
     * Line placed between the heading and the sender in the receipt; it stays empty for the fixed
     * sender and is cleared again after a contact match.
     */
    private String contactNote;
    private boolean contactFound;
    /**
     * Sender number from the extras; before it is shown, the lookup replaces it with the contact's
     * name, or strips it and appends a fixed label.
     */
    private String cellNum;
    private String amount;
    private String billId;
    private String paymentId;
    /**
     * Receipt dialog builder, created anew on each showReceiptDialog call.
     */
    MessageDialog.Builder dialog;

    // Replaces the sender number with the contact's name when it is found in the phone book
    private class ContactsQueryTask extends AsyncTask<Void, Void, Void> {

        public ContactsQueryTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            AppPreferences.getInstance().getJiringiContacts();

            // Closes a cursor left from an earlier run before the field is reused.
            if (c != null) c.close();

            // A query that throws returns early, but onPostExecute still runs, so the dialog shows
            // with cellNum and contactNote unchanged.
            try {
                c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
            } catch (Exception ex) {
                return null;
            }

            if (c != null) {
                String phoneNumber = null;
                String name = null;
                // Stops at the first match or when the task is cancelled; contactFound is reset to
                // false for every row that doesn't match, so after the loop it is true only if the
                // loop ended on a match.
                while (c.moveToNext() && !isCancelled()) {
                    name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String columnName = ContactsContract.CommonDataKinds.Phone.NUMBER;
                    phoneNumber = c.getString(c.getColumnIndex(columnName));
                    // Each contact number is stripped to digits and '+', then its +98 prefix is
                    // turned into 0, while cellNum only gets the prefix change. Example: a stored
                    // "+98 912 123 4567" becomes "+989121234567" and then "09121234567", which
                    // equals a cellNum of "+989121234567" after its own prefix change.
                    phoneNumber = phoneNumber.replaceAll("[^\\d+]", "");
                    Log.d("Contacts", "Number=" + phoneNumber + ", " + name);
                    String cellNumEdited = cellNum.replace("+98", "0");
                    phoneNumber = phoneNumber.replace("+98", "0");
                    if (phoneNumber.equals(cellNumEdited)) {
                        contactFound = true;
                        break;
                    }
                    contactFound = false;
                }
                // Because of the break, phoneNumber still holds the matched row's number here; the
                // empty check rejects a match in which both sides normalize to an empty string.
                if (contactFound && !phoneNumber.equals("")) {
                    cellNum = name;
                    contactNote = "";
                } else {
                    // No match, or an empty contact list: the sender stays a number, stripped to
                    // digits and '+', with a fixed label appended.
                    cellNum = cellNum.replaceAll("[^\\d+]", "");
                    cellNum += " (ناشناس) ";
                }
                c.close();
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the lookup, so the dialog reads the final cellNum and
            // contactNote.
            showReceiptDialog();
        }
    }
    /**
     * Fires an asynchronous bill inquiry. A success status writes the company logo URL into the
     * saved bills with this bill and payment id, since the answer comes after the bill is saved.
     * A failed status or an HTTP error shows an error dialog, and a transport failure is ignored.
     */
    void inquireBillLogo(String billId, String paymentId){
        BillInquiryModel billInquiryModel = new BillInquiryModel();
        billInquiryModel.billId = billId;
        billInquiryModel.paymentId = paymentId;

        ApiService inquiryApi = ApiClient.getApiService();
        Call<BillInquiryResponseModel> call2 = inquiryApi.inquireBill(billInquiryModel);
        call2.enqueue(new Callback<BillInquiryResponseModel>() {
            @Override
            public void onResponse(Call<BillInquiryResponseModel> call, Response<BillInquiryResponseModel> response) {
                String message = "";
                if (response.isSuccessful()) {
                    if (response.body().hasSuccessStatus()) {
                        // Reads the whole stored list, sets the logo on every entry with the same
                        // bill and payment id, and writes the whole list back.
                        ArrayList<IdenticalBillModel> bills = AppPreferences.getInstance().getBills();
                        for (IdenticalBillModel bill : bills) {
                            if (billId.equals(bill.billId) && paymentId.equals(bill.paymentId))
                                bill.companyLogoURL = response.body().companyLogoURL;
                        }
                        AppPreferences.getInstance().saveBills(bills);
                        return;
                    } else {
                        message = response.body().responseMessage;
                    }
                } else {
                    message = getResources().getString(R.string.network_problem);
                }
                DialogUtils.showLoginErrorDialog(message, "خطا");
            }

            @Override
            public void onFailure(Call<BillInquiryResponseModel> call, Throwable t) {

            }
        });
    }

    void showReceiptDialog(){
        // The text is built from the fields at call time, so this must run after the contact
        // lookup has finished rewriting cellNum and contactNote.
        String messageBody = "قبض جدید دریافت شد\n"+
                contactNote +
                "از: " +
                cellNum + "\n" +
                "مبلغ: " +
                amount +
                " ریال" +
                "\n" +
                "شناسه قبض: " +
                billId +
                "\n" +
                "شناسه پرداخت: " +
                paymentId +
                "\n";
        dialog = new MessageDialog.Builder(this);

        // When the activity is already finishing, the builder is created but no dialog is shown.
        if(!isFinishing())
            dialog.setTitle("با اپ نمونه سرعت رو تجربه کن")
                    .setMessage(messageBody)
                    .setIcon(R.drawable.barcode)
                    .setShareListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(MessageDialog d, MessageDialog.ButtonType which) {
                            // The smsto: URI has no recipient, so the user picks one; the SMS body
                            // repeats the receipt without the sender line and ends with a download
                            // link.
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                            sendIntent.putExtra("sms_body", "قبض جدید دریافت شد\n"+
                                    contactNote +
                                    "مبلغ: " +
                                    amount +
                                    " ریال" +
                                    "\n" +
                                    "شناسه قبض: " +
                                    billId +
                                    "\n" +
                                    "شناسه پرداخت: " +
                                    paymentId +
                                    "\n\nhttps://app.example/downloads/app.apk");
                            startActivity(sendIntent);
                        }
                    }).setCancelable2(
                    false).setPositiveButton(
                    "پرداخت",
                    new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(
                                MessageDialog d, MessageDialog.ButtonType which) {
                            // Passes the bill on under the same extra keys this activity was
                            // started with, then dismisses and finishes so that the transparent
                            // activity does not stay behind.
                            Intent intent = new Intent(OnlyDialogActivity.this, PayBillsMainActivity.class);
                            intent.putExtra("AMOUNT", amount);
                            intent.putExtra("SH_GHABZ", billId);
                            intent.putExtra("SH_PARDAKHT", paymentId);
                            startActivity(intent);
                            d.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(
                            "بعدا",
                            new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(
                                        MessageDialog d, MessageDialog.ButtonType which) {
                                    // The static screenTag is set before SaveBillsActivity is
                                    // started.
                                    SaveBillsActivity.screenTag = "payBillsWithId_fragment";
                                    Intent intent = new Intent(OnlyDialogActivity.this, SaveBillsActivity.class);
                                    intent.putExtra("billId", billId);
                                    intent.putExtra("paymentId",paymentId);
                                    intent.putExtra("bill_save_clicked_object_type", "btn_save");

                                    IdenticalBillModel identicalBillModel = new IdenticalBillModel();
                                    identicalBillModel.billId = billId;
                                    identicalBillModel.paymentId = paymentId;
                                    identicalBillModel.billPrice = amount;
                                    // The bill is stored before inquireBillLogo is called, so that
                                    // the inquiry callback finds this entry in the stored list
                                    // when it adds the logo URL.
                                    AppPreferences.getInstance().addBill(identicalBillModel);
                                    inquireBillLogo(billId,paymentId);
                                    startActivity(intent);
                                    d.dismiss();
                                    finish();
                                }
                            })
                    .create().show();
    }
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_transparent);
        contactFound = false;
        contactNote = "";
        // All four values come from the extras, so the launching intent must carry AMOUNT,
        // SH_GHABZ, SH_PARDAKHT and PHONE_NUMBER.
        Bundle extras = getIntent().getExtras();
        amount = extras.getString("AMOUNT");
        billId = extras.getString("SH_GHABZ");
        paymentId = extras.getString("SH_PARDAKHT");
        cellNum = extras.getString("PHONE_NUMBER");
        Log.d("OnlyDialog","yani che?! "+ amount+", "+billId+", "+paymentId);
        // Only this one sender number skips the contact lookup, gets a fixed display name and has
        // no note line; every other sender gets the note, and the dialog waits for
        // ContactsQueryTask.
        if(!cellNum.equals("+98990009")) {
            contactNote = "در صورت معتبر بودن پرداخت نمایید\n";
            ContactsQueryTask contactsQueryTask = new ContactsQueryTask();
            contactsQueryTask.execute();
        }
        else {
            cellNum = "همراه اول";
            showReceiptDialog();

        }


    }
}
