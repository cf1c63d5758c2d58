/*
 * Builds a merchant's current-transactions screen from notification messages stored in
 * AppPreferences rather than from a network call. Messages with no icon and no title have a JSON
 * body that Gson turns into a transaction model. loadTransactions shows the first such transaction
 * in a header and the rest in the recycler. showBarcode renders the configured micro-payment QR
 * code and opens an enlarged dialog with an offline code when it is tapped. Between onStart and
 * onStop the fragment is registered on the default EventBus, and each posted transaction model
 * updates the header and rebuilds the list from the stored messages.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.TransactionsAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantCurrentTransactionsModel;
import ir.quanoren.sdt.quanorenApp.models.MicroPayment;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyMerchantReportsFragment extends Fragment {

    private DPTextView noItemText;
    private RecyclerView transactionsRecycler;
    private TransactionsAdapter adapter;
    private ImageView barcodeImage;
    /**
     * latestTransactions and olderTransactions are rebuilt by each loadTransactions call, and
     * newTransactions by each event.
     */
    List<BuyMerchantCurrentTransactionsModel> olderTransactions, newTransactions, latestTransactions;
    private DPTextView firstItemAmountText;
    private DPTextView firstItemDateText;
    private DPTextView firstItemNameText;
    private DPTextView firstItemAmountRialText;
    /**
     * Holds the most recently opened barcode dialog so an incoming transaction event can dismiss
     * it.
     */
    Dialog barcodeDialog;
    private DPTextView merchantNameText;
    private DPTextView merchantAcceptanceCodeText;
    private ProgressDialog progressDialog;

    /**
     * Runs synchronously on the calling thread, so the progress dialog is shown and dismissed
     * within this one call.
     */
    void loadTransactions() {
        progressDialog.setMessage("لطفا منتظر بمانید...");
        progressDialog.show();
        latestTransactions = new ArrayList<>();
        olderTransactions = new ArrayList<>();
        ArrayList<NotiDataModel> messages = AppPreferences.getInstance().getMessages();
        // Messages without icon and title carry a transaction as JSON in their body
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getIcon() == null && messages.get(i).getTitle() == null && messages.get(i).getBody() != null) {
                latestTransactions.add(new Gson().fromJson(messages.get(i).getBody(), BuyMerchantCurrentTransactionsModel.class));
            }
        }
        if (latestTransactions.size() > 0) {
            noItemText.setVisibility(View.GONE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
        }
        // The first transaction found is shown in the header, so it is left out of the list.
        if (messages.size() > 1) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getIcon() == null && messages.get(i).getTitle() == null && messages.get(i).getBody() != null) {
                    olderTransactions.add(new Gson().fromJson(messages.get(i).getBody(), BuyMerchantCurrentTransactionsModel.class));
                }
            }
            // With messages A (transaction), B (titled) and C (transaction), latestTransactions is
            // [A, C], this list becomes [C], and A fills the header. With A as the only message,
            // the size check above skips filling, so the list stays empty.
            if (olderTransactions.size() > 0) {
                olderTransactions.remove(0);
            }
        }

        if (latestTransactions.size() > 0) {
            // The stored amount must be a decimal integer string, since parseLong throws on
            // anything else.
            firstItemAmountText.setText(PriceFormatter.format(Long.parseLong(latestTransactions.get(0).getAmount())).replace("ریال", ""));
            firstItemAmountRialText.setText("ریال");
            firstItemDateText.setText(latestTransactions.get(0).getJalali_date_time());
            firstItemNameText.setText("");
            // The name line shows the SIM card number stored in preferences, not a value from the
            // transaction.
            firstItemNameText.setText(AppPreferences.getInstance().getMySimCardNumber());
        }

        // The adapter is set even when the list is empty, replacing any earlier rows.
        adapter = new TransactionsAdapter(getActivity(), olderTransactions);
        transactionsRecycler.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * A null value leaves the image empty and installs no click listener.
     */
    void showBarcode(String info) {
        if (info != null) {
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                // Encodes the string as a 400 by 400 QR code; on a WriterException the trace is
                // printed and the image keeps its previous content.
                BitMatrix matrix = writer.encode(info, BarcodeFormat.QR_CODE, 400, 400);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                final Bitmap bitmap = barcodeEncoder.createBitmap(matrix);
                barcodeImage.setImageBitmap(bitmap);

                // The same bitmap is reused in the enlarged dialog, so the code is encoded only
                // once per call.
                barcodeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is built on every tap and stored in the field, replacing
                        // the reference to any earlier one.
                        barcodeDialog = new Dialog(getActivity(), R.style.NewDialog);
                        barcodeDialog.requestWindowFeature(Window.FEATURE_ACTION_BAR);
                        barcodeDialog.setContentView(R.layout.dialog_qrcode_taxi);
                        barcodeDialog.setCancelable(true);
                        barcodeDialog.setCanceledOnTouchOutside(true);
                        barcodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling asks the host window to keep the soft keyboard
                                // hidden.
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        });
                        ImageView barcodeImageView = barcodeDialog.findViewById(R.id.img_merchant_barcode);
                        DPTextView offlineCodeText = barcodeDialog.findViewById(R.id.txt_merchant_offline_code);
                        MicroPayment merchantBarcodeModel = new MicroPayment();
                        // The configured qrcode string is also parsed as MicroPayment JSON to get
                        // the merchant id, so it must be JSON that Gson can read.
                        merchantBarcodeModel = new Gson().fromJson(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getQrcode(), MicroPayment.class);
                        // Offline payment code built from the merchant id
                        offlineCodeText.setText("*790*" + merchantBarcodeModel.getMerchant_id() + "#");
                        barcodeImageView.setImageBitmap(bitmap);
                        barcodeDialog.show();
                    }
                });
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_merchant_current_reports_fragment, container, false);
        noItemText = view.findViewById(R.id.txt_no_item);
        barcodeImage = view.findViewById(R.id.img_merchant_barcode);
        transactionsRecycler = view.findViewById(R.id.buy_merchant_recycler);
        firstItemAmountText = view.findViewById(R.id.txt_taxi_first_item_amount);
        firstItemAmountRialText = view.findViewById(R.id.txt_taxi_first_item_amount_rial);
        firstItemDateText = view.findViewById(R.id.txt_taxi_first_item_date);
        firstItemNameText = view.findViewById(R.id.txt_taxi_first_item_name);

        merchantNameText = view.findViewById(R.id.txt_merchant_name);
        // Name and merchant id both come from the micro-payment section of the stored
        // configuration.
        merchantNameText.setText(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getName());
        merchantAcceptanceCodeText = view.findViewById(R.id.txt_merchant_acceptance_code);
        merchantAcceptanceCodeText.setText(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getMerchant_id());

        noItemText.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(getActivity());

        loadTransactions();
        // The QR code is drawn from the same configuration string that the tap handler later
        // parses for the merchant id.
        showBarcode(AppPreferences.getInstance().getConfiguration().configuration.microPayment.getQrcode());

        return view;
    }

    /**
     * Delivered on the main thread, so the view updates here need no thread switch; events arrive
     * only while registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyMerchantCurrentTransactionsModel model) {
        if (barcodeDialog != null) {
            barcodeDialog.dismiss();
        }
        // A null model leaves the header unchanged, but the list below is still rebuilt.
        if (model != null) {
            noItemText.setVisibility(View.GONE);
            firstItemAmountText.setText(PriceFormatter.format(Long.parseLong(model.getAmount())).replace("ریال", ""));
            firstItemAmountRialText.setText("ریال");
            firstItemDateText.setText(model.getJalali_date_time());
            firstItemNameText.setText("");
            firstItemNameText.setText(AppPreferences.getInstance().getMySimCardNumber());
        }
        ArrayList<NotiDataModel> messages = AppPreferences.getInstance().getMessages();
        newTransactions = new ArrayList<>();
        // Skips index 0. When no older transaction is found, the current adapter is kept.
        for (int i = 1; i < messages.size(); i++) {
            // Unlike loadTransactions, this skips the first stored message rather than the first
            // transaction. With messages X (titled) and A (transaction) the list becomes [A]; with
            // transactions A and B it becomes [B].
            if (messages.get(i).getIcon() == null && messages.get(i).getTitle() == null && messages.get(i).getBody() != null) {
                newTransactions.add(new Gson().fromJson(messages.get(i).getBody(), BuyMerchantCurrentTransactionsModel.class));
            }
        }
        if (newTransactions.size() > 0) {
            adapter = new TransactionsAdapter(getActivity(), newTransactions);
            transactionsRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception; any exception here is swallowed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering stops event delivery while the fragment is stopped; the guard skips a
        // subscriber that is not registered.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }
    }
}
