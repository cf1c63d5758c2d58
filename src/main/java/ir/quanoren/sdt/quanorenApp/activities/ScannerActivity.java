/*
 * Runs a full-screen camera scanner and returns the decoded text to whoever launched it. The start
 * helpers launch it for a result. handleResult stores the text under "result_bill_id" and
 * finishes, and getResultBillId reads it back. The camera is started in onResume and stopped in
 * onPause, and a button toggles the flash together with its icon.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ir.quanoren.sdt.quanorenApp.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;

    ImageView flashButton;//toggle flash

    boolean flashOn;

    /**
     * The given requestCode comes back in the caller's onActivityResult, together with the result
     * intent from handleResult.
     */
    public static void start(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity,ScannerActivity.class),requestCode);
    }
    public static void start(Fragment fragment, int requestCode){
        fragment.startActivityForResult(new Intent(fragment.getActivity(),ScannerActivity.class),requestCode);
    }

    /**
     * Returns an empty string for a null intent. A non-null intent without the extra gives null,
     * because getStringExtra returns null for a missing key.
     */
    public static String getResultBillId(Intent intent){
        if(intent!=null)return intent.getStringExtra("result_bill_id");
        return "";
    }
    @Override
    public void handleResult(Result result) {
        // The decoded text is passed on unchanged as the bill id.
        String resultbillId=result.getText();
        Intent intentResult=new Intent();
        intentResult.putExtra("result_bill_id",resultbillId);
        setResult(RESULT_OK,intentResult);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no data.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scannerView=new ZXingScannerView(this);
        setContentView(R.layout.layout_zxing_view);

        flashButton= (ImageView) findViewById(R.id.flash_light);
        // flashOn mirrors the flash state. The icon shows the action the next tap performs: with
        // the flash off, flashlight_on is displayed.
        flashOn=false;
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flashOn) {
                    scannerView.setFlash(false);
                    flashButton.setImageResource(R.drawable.flashlight_on);
                    flashOn=false;
                }else {
                    scannerView.setFlash(true);
                    flashButton.setImageResource(R.drawable.flashlight_off);
                    flashOn=true;
                }
            }
        });
        FrameLayout rel=(FrameLayout)findViewById(R.id.relative_parent);
        // This is the view added to the layout. The flash listener reads the scannerView field at
        // tap time, so it acts on this instance.
        scannerView=new ZXingScannerView(this);
        rel.addView(scannerView);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // Decoding is limited to the formats in this list.
        scannerView.setFormats(formats);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground. onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume, before startCamera().
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
