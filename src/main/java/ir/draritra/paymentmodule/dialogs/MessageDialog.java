/*
 * Dialog that shows a message and a back row whose text the caller supplies, at full width over a
 * semi-transparent background. The constructor only stores the values; onCreate applies them to
 * the views. Cancellation follows the cancelable flag. Whichever way the dialog closes, the
 * dismiss listener registered in onCreate calls the caller's listener.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

/**
 * Simple message dialog with a back button and custom back text.
 * Notifies the listener when it is dismissed.
 */
public class MessageDialog extends Dialog{
    public Activity activity;

    public interface OnMessageDismissListener {
        void onDismissed();
    }
    /**
     * Called on every dismissal without a null check, so it must be non-null.
     */
    private OnMessageDismissListener listener;


    // Views
    TextView titleView, messageView, backTextView, titleIconView;
    LinearLayout backLayout;

    String message;
    String backText;
    /**
     * When true, back press and outside taps may close the dialog, and they also reach the
     * listener through onDismiss.
     */
    boolean cancelable;

    public MessageDialog(Activity activity, String message, String backText, boolean cancelable, OnMessageDismissListener listener) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.backText = backText;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_sadadpay);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)
        ));
        setCancelable(cancelable);

        titleView = findViewById(R.id.tv_dialog_message_sadadpay_title);
        titleView.setTypeface(FontHelper.getTypeface(activity));
        titleIconView = findViewById(R.id.tv_dialog_message_sadadpay_title_icon);
        // The title icon uses the icon font; the title's own text comes from the layout, because
        // onCreate never sets it.
        titleIconView.setTypeface(FontHelper.getIconTypeface(activity));
        messageView = findViewById(R.id.tv_dialog_message_sadadpay_text);
        messageView.setText(this.message);
        messageView.setTypeface(ir.draritra.paymentmodule.Helper.FontHelper.getTypeface(activity));
        backTextView = findViewById(R.id.tv_dialog_message_sadadpay_back);
        backTextView.setTypeface(FontHelper.getTypeface(activity));
        backTextView.setText(backText);
        backLayout =  findViewById(R.id.ll_dialog_message_sadadpay_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs 200 ms after the tap, not immediately, so onDismissed reaches the
                // listener that much later.
                backLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        // Registered here rather than on the back row, so the listener fires for a tap, a cancel
        // or a dismiss call made by other code.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });

    }
}
