/*
 * Shows a screen with a button that opens a QR reader, and may dial a USSD code straight away when
 * the fragment attaches. The code comes from the "barcode" argument set by newInstance. onAttach
 * dials it only when the configured operator is "mci", and otherwise shows an error dialog. Clicks
 * on the reader button go to the host activity through QRButtonListener. The listener is held only
 * while the fragment is attached.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class BarcodeFragment extends Fragment {

    ImageView qrReaderButton;
    private QRButtonListener listener;

    /**
     * The barcode is stored under "barcode". onAttach calls equals on it, so pass "" rather than
     * null when there is no code to dial.
     */
    public static BarcodeFragment newInstance(String barcode) {
        BarcodeFragment barcodeFragment = new BarcodeFragment();

        Bundle args = new Bundle();
        args.putString("barcode", barcode);

        barcodeFragment.setArguments(args);
        return barcodeFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement QRButtonListener, or this cast throws
        // ClassCastException.
        listener = (QRButtonListener) activity;

        if (!getArguments().getString("barcode").equals("")) {
            String configuration = AppPreferences.getInstance().getConfiguration().configuration.operator;
            if (configuration.equals("mci")) {
                String ussd = getArguments().getString("barcode");
                // The argument is cleared before dialing, so if this instance attaches again it
                // finds "" and does not dial a second time.
                getArguments().putString("barcode", "");
                // Uri.encode keeps '*' but turns '#' into %23. For example, "*100#" becomes
                // "tel:*100%23", so the hash is not read as a URI fragment.
                String ussdEncoded = Uri.encode(ussd);

                Log.d("USSDCodes", "callUSSDCode: tel: " + ussdEncoded);

                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the phone-call permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdEncoded));
                this.startActivity(intent);
            } else {
                DialogUtils.showLoginErrorDialog(getString(R.string.only_mci_users), "اخطار");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_buy_barcode, container, false);

        qrReaderButton = (ImageView) view.findViewById(R.id.buy_qr_reader);

        qrReaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after onDetach, so clicks made then are ignored.
                if (listener != null)
                    listener.onQRButtonClicked(v);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Cleared so that a detached fragment keeps no reference to its former activity.
        listener = null;
        super.onDetach();
    }

    public interface QRButtonListener {
        void onQRButtonClicked(View v);
    }
}
