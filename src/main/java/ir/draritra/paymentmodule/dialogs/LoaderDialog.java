/*
 * Full-screen, non-cancelable dialog that only shows a spinner tinted with the primary colour over
 * a semi-transparent background. Because neither back press nor an outside tap closes it, the
 * caller must call dismiss when loading ends.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import ir.draritra.paymentmodule.R;

/**
 * Minimal full-screen, non-cancelable loading dialog with indeterminate spinner.
 */
public class LoaderDialog extends Dialog{
    public Activity activity;

    // Views
    ProgressBar progressBar;

    public LoaderDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loader_sadadpay);
        progressBar = findViewById(R.id.dl_progress_Pb);
        // SRC_IN recolours the spinner drawable's pixels with the primary colour and keeps its
        // shape.
        progressBar.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(R.color.colorPrimary_SadadPay), PorterDuff.Mode.SRC_IN);

        // Full screen
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)
        ));
        setCancelable(false);
    }
}
