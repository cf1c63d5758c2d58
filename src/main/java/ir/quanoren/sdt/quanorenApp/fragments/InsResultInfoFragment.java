/*
 * Shows an insurance policy result. It reads a payment result from the fragment arguments, whose
 * url field holds a JSON map of result values. The policy picture then comes one of two ways: it
 * is downloaded as a Base64 image by ImageFetchTask, or it is built locally by substituting the
 * result values into the matching invoice's view template and laying out image, text and line
 * views in the container. Either way the picture is written as a JPEG to the app's files directory
 * (pdfFile) and shown zoomed out in a WebView. The activity's share and download buttons set
 * saveToChooser and pdfPath, then call ensureStoragePermission, which wraps that JPEG into a
 * one-page PDF.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.DynamicView;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.PaymentFileUrl;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsResultInfoFragment extends BaseFragment {
    public static int instanceCount;
    @BindView(R.id.relative_insurance_view_make)
    RelativeLayout container;
    /**
     * Key/value map parsed from paymentFile's url field. It supplies product_code,
     * insurance_number and pdf_created_on_server, and every entry is substituted textually into
     * the template JSON.
     */
    HashMap<String, String> resultData;
    @BindView(R.id.img_result_insurance_zoom)
    WebView webView;
    /**
     * Holds the rendered JPEG (im.jpg), not a PDF. savePdf reads it as the page image and
     * showResultInWebView displays it.
     */
    File pdfFile;
    @BindView(R.id.txt_info_url)
    DPTextView gotoUrlTextView;
    PaymentFileUrl paymentFile;
    @BindView(R.id.dmg_announce)
    DpButton dmgAnnounce;
    /**
     * Both buttons belong to the host activity's layout, not this fragment's, which is why
     * onDetach hides them again.
     */
    ImageView shareButton;
    ImageView downloadButton;
    Insurance insurance;
    /**
     * Chosen by the tapped button just before ensureStoragePermission runs. True leads to the
     * folder chooser; false saves to pdfPath and then shares.
     */
    private boolean saveToChooser;
    /**
     * Only the share button sets this, to a file under the external storage root.
     */
    private String pdfPath;

    /**
     * Builds the policy page from the invoice template for product_code. A missing or non-numeric
     * code shows a toast and returns, but leaves the activity open. A code of 0, or a code with no
     * matching invoice, finishes the activity.
     */
    private void buildResultLayout() {
        container.setDrawingCacheEnabled(true);
        Log.d("InsResultInfoFragment2", new Gson().toJson(resultData));
        int productCode = 0;
        try {
            // A missing key gives parseInt(null), which throws NumberFormatException and is caught
            // below.
            productCode = Integer.parseInt(resultData.get("product_code"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "خطا در اطلاعات دریافتی بیمه نامه", Toast.LENGTH_SHORT).show();
            return;
        }
        if (productCode == 0) {
            Toast.makeText(getActivity(), "خطا در اطلاعات دریافتی بیمه نامه", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        List<DynamicView> resultFormFields = null;
        // The loop never breaks, so if several invoices share the code the last one's views are
        // used.
        for (int i = 0; i < insurance.getInvoices().size(); i++) {
            if (insurance.getInvoices().get(i).getProductCode() == productCode) {
                resultFormFields = insurance.getInvoices().get(i).getViews();
            }
        }
        if (resultFormFields == null) {
            getActivity().finish();
            return;
        }
        // Substitution runs on the whole serialized JSON text, so every occurrence of a key is
        // replaced, wherever it appears. For example, the entry insurance_number→123 turns a
        // template text "No: insurance_number" into "No: 123". The order of replacement follows
        // HashMap iteration.
        String json = new Gson().toJson(resultFormFields);
        for (Map.Entry<String, String> entry : resultData.entrySet()) {
            Log.d("InsResultInfoFragment3", "key=" + entry.getKey() + ", value=" + entry.getValue());
            // String.replace throws NullPointerException on a null argument, so null keys or
            // values are skipped.
            if (entry.getKey() == null || entry.getValue() == null) continue;
            Log.d("InsResultInfoFragment4", " replaced key=" + entry.getKey() + ", value=" + entry.getValue());
            json = json.replace(entry.getKey(), entry.getValue());
        }
        Log.d("InsResultInfoFragment5", "Json with Data Chnaged: " + json);
        // The substituted text is parsed back into fresh DynamicView objects. The template list
        // itself is left untouched.
        List<DynamicView> list = new Gson().fromJson(json, new TypeToken<List<DynamicView>>() {
        }.getType());

        for (int i = 0; i < list.size(); i++) {
            // Types: 1 is an image, 2 is text, 3 is a horizontal rule and 4 is a vertical rule.
            // Any other type adds nothing.
            switch (list.get(i).getType()) {
                case 1:
                    ImageView logo = new ImageView(getActivity());
                    // In the container before the load: an image already in Picasso's memory
                    // cache calls onSuccess at once, and an empty container cannot be captured.
                    container.addView(logo);
                    // Picasso loads asynchronously, so the capture at the end of this method can
                    // run before the image arrives. Each successful load therefore captures again,
                    // and that overwrites im.jpg with a version that includes the image.
                    com.squareup.picasso.Picasso.with(QuanorenApplication.getCurrentActivity())
                            .load(list.get(i).getUrl())
                            .into(logo, new com.squareup.picasso.Callback() {

                                @Override
                                public void onSuccess() {
                                    // The load may finish after the fragment is detached. In that
                                    // case there is no activity, and saveBitmapToFile would fail
                                    // on getActivity().
                                    if (getActivity() == null) return;
                                    captureAndShow();

                                }

                                @Override
                                public void onError() {

                                }
                            });
                    logo.setOnTouchListener(new com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler(getActivity()));
                    boolean automatic = true;
                    // Template sizes are in millimetres, and 0 means wrap content. For example, a
                    // height of 20 at an xdpi of 320 gives about 20 × 320 / 25.4 ≈ 251 px.
                    int founMode = list.get(i).getHeight() != 0 ? toPixels(list.get(i).getHeight()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                    int formWidth = list.get(i).getWidth() != 0 ? toPixels(list.get(i).getWidth()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(formWidth, founMode);
                    // The view is anchored to the container's right edge, and the template's left
                    // and top positions are applied as millimetre margins.
                    mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    mLayoutParams.leftMargin = toPixels(list.get(i).getLeft());
                    mLayoutParams.topMargin = toPixels(list.get(i).getTop());
                    logo.setLayoutParams(mLayoutParams);
                    try {
                        // mode is a comma-separated list such as "center,matrix", and later
                        // recognised entries override earlier ones. A null mode throws
                        // NullPointerException, which is caught, so automatic stays true and
                        // FIT_START is used.
                        String[] modes = list.get(i).getMode().split(",");
                        for (int j = 0; j < modes.length; j++) {
                            if (modes[j].equals("center")) {
                                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                automatic = false;
                            } else if (modes[j].equals("end")) {
                                logo.setScaleType(ImageView.ScaleType.FIT_END);
                                automatic = false;
                            } else if (modes[j].equals("matrix")) {
                                logo.setScaleType(ImageView.ScaleType.MATRIX);
                                automatic = false;
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (automatic)
                        logo.setScaleType(ImageView.ScaleType.FIT_START);
                    break;
                case 2:
                    TextView textView = new TextView(getActivity());
                    // The template size is doubled and applied in sp. For example, 7 becomes 14sp.
                    // Because setFontScale(1) ran first, the user's font-size setting does not
                    // enlarge it further.
                    textView.setTextSize(list.get(i).getTextSize() * 2);

                    textView.setGravity(list.get(i).getGravity());
                    textView.setText(list.get(i).getText());
                    textView.setTypeface(QuanorenApplication.typeface);
                    // Height is in millimetres, or wrap content when 0. Width is always fixed at
                    // 210 mm, whatever width the template gives.
                    founMode = list.get(i).getHeight() != 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, list.get(i).getHeight(), getResources().getDisplayMetrics()) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                    formWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 210, getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(formWidth, founMode);
                    txtParam.topMargin = toPixels(list.get(i).getTop());
                    txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    if (list.get(i).getBackgroundColor() != null) {
                        // Colours come without the leading '#'. Color.parseColor throws
                        // IllegalArgumentException on a malformed value, and nothing here catches
                        // it.
                        textView.setBackgroundColor(Color.parseColor("#" + list.get(i).getBackgroundColor()));
                    }
                    textView.setTextColor(Color.parseColor(list.get(i).getTextColor() != null ? "#" + list.get(i).getTextColor() : "#000000"));
                    try {
                        String[] modes = list.get(i).getMode().split(",");
                        for (int j = 0; j < modes.length; j++) {
                            // A bold mode replaces the app typeface set above with the default
                            // bold typeface.
                            if (modes[j].equals("bold")) {
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }
                    } catch (Exception e) {

                    }
                    // For text, left and right become inner padding of the fixed-width view rather
                    // than margins.
                    textView.setPadding(toPixels(list.get(i).getLeft()), 0, toPixels(list.get(i).getRight()), 0);
                    // Adds 20 px of extra spacing on top of the line height multiplied by 1.2.
                    textView.setLineSpacing(20, 1.2f);
                    container.addView(textView, txtParam);
                    break;

                case 3:
                    // A horizontal rule is a 1 dp high empty TextView coloured by its background.
                    // Its width and margins are in millimetres, and the bottom margin keeps its
                    // default.
                    TextView lineTop = new TextView(getActivity());
                    formWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, list.get(i).getWidth(), getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams lineTopParam = new RelativeLayout.LayoutParams(formWidth, dpToPixels(1));
                    lineTopParam.setMargins(toPixels(list.get(i).getLeft()), toPixels(list.get(i).getTop()), toPixels(list.get(i).getRight()), lineTopParam.bottomMargin);
                    lineTop.setLayoutParams(lineTopParam);
                    if (list.get(i).getBackgroundColor() != null)
                        lineTop.setBackgroundColor(Color.parseColor("#" + list.get(i).getBackgroundColor()));
                    container.addView(lineTop);
                    break;

                case 4:
                    // A vertical rule is 1 dp wide, with its height taken from the template in
                    // millimetres.
                    TextView lineRight = new TextView(getActivity());
                    founMode = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, list.get(i).getHeight(), getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams lineRightParam = new RelativeLayout.LayoutParams(dpToPixels(1), founMode);
                    lineRightParam.setMargins(toPixels(list.get(i).getLeft()), toPixels(list.get(i).getTop()), toPixels(list.get(i).getRight()), lineRightParam.bottomMargin);
                    lineRight.setLayoutParams(lineRightParam);
                    if (list.get(i).getBackgroundColor() != null)
                        lineRight.setBackgroundColor(Color.parseColor("#" + list.get(i).getBackgroundColor()));
                    container.addView(lineRight);
                    break;
            }
        }
        // Captures once all views are added. Images still loading are blank at this point; their
        // callbacks replace the file later.
        captureAndShow();
    }

    /**
     * The file must be written before the WebView is pointed at it. Each call overwrites the same
     * im.jpg and reloads the view.
     */
    private void captureAndShow() {
        Bitmap bitmap = viewToBitmap(container);
        pdfFile = saveBitmapToFile(bitmap);
        showResultInWebView();
    }

    /**
     * Generate a bitmap of a view
     *
     * @return bitmap
     */
    public Bitmap viewToBitmap(View view) {
        // The container has not been laid out on screen when this runs from onCreateView, so
        // measure and layout are forced here. UNSPECIFIED lets it size to its content. A zero
        // measured width or height makes createBitmap throw IllegalArgumentException.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Laying out at the origin makes draw render the whole view into the bitmap from 0,0.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(c);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG file in the app's files directory.
     */
    public File saveBitmapToFile(Bitmap bm) {

        // The fixed name means there is only ever one result image, and each save replaces it.
        File filedir = new File(getActivity().getFilesDir().getAbsolutePath());
        File f = new File(filedir, "im.jpg");
        Log.i("tag", "" + f);
        if (f.exists()) {
            f.delete();
        }
        // If writing fails, the exception is only printed and the file is still returned, possibly
        // missing or partial.
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Forces the given font scale on the activity's base resources, with scaledDensity = fontScale
     * × density. With a value of 1, sp sizes equal dp sizes.
     */
    void setFontScale(int fontScale) {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = fontScale;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * With pickPath, path is a directory and the file is named after insurance_number. Otherwise
     * path is the full file name. The JPEG is scaled to the page width between margins. For
     * example, on iText's default A4 page (595 pt wide, 36 pt margins), 523 pt is available, so a
     * 1046 px wide image gets scalePercent 50.
     */
    public void savePdf(String path, boolean pickPath) {
        try {
            Document document = new Document();
            if (pickPath)
                PdfWriter.getInstance(document,
                        new FileOutputStream(path + "/" + "بیمه نامه " + resultData.get("insurance_number") +
                                ".pdf"));

            if (!pickPath)
                PdfWriter.getInstance(document,
                        new FileOutputStream(path));
            document.open();
            Image image = Image.getInstance(pdfFile.getAbsolutePath());
            float documentWidth = document.getPageSize().getWidth() -
                    document.leftMargin() -
                    document.rightMargin() -
                    0;
            float scaler = ((documentWidth / image.getWidth()) * 100);
            image.scalePercent(scaler);
            image.setAlignment(5);
            document.add(image);
            document.close();
            // Only the folder save shows a success toast; the share path goes straight to the
            // chooser.
            if (pickPath)
                Toast.makeText(getActivity(), "ذخیره بیمه نامه " + resultData.get("insurance_number") + " با موفقیت انجام شد", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "ذخیره فایل با خطا مواجه شد", Toast.LENGTH_LONG).show();
        }
    }

    /** Converts millimetres to pixels. */
    int toPixels(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                value, getResources().getDisplayMetrics());
    }

    /**
     * Needs both storage permissions. If either is missing, it only requests them with code 10,
     * and nothing in this method repeats the save after the grant, so the user taps again.
     */
    public void ensureStoragePermission() {

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            if (saveToChooser)
                pickSaveLocation();
            else {
                // The PDF must exist before sharePdf builds a content URI for it.
                savePdf(pdfPath, false);
                sharePdf();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    10
            );
        }
    }

    /**
     * Converts dp to pixels. Only the 1 dp rule thickness uses dp; every template position uses
     * millimetres.
     */
    int dpToPixels(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    /**
     * Shares the PDF at pdfPath through a FileProvider content URI. getUriForFile throws
     * IllegalArgumentException unless the authority (package name plus the suffix) matches a
     * declared provider whose paths cover that file.
     */
    public void sharePdf() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        File file = new File(pdfPath);
        Uri contentUri = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".ir.quanoren.sdt.quanorenApp", file);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.putExtra(Intent.EXTRA_SUBJECT, "بیمه نامه");
        share.putExtra(Intent.EXTRA_TEXT, "بیمه نامه");
        startActivity(Intent.createChooser(share, "به اشتراک گذاری فایل بیمه نامه"));

    }

    /**
     * Opens a directory-only chooser starting at /sdcard. The chosen directory goes to savePdf
     * with pickPath true.
     */
    public void pickSaveLocation() {

        new com.obsez.android.lib.filechooser.ChooserDialog().with(getActivity()).withFilter(true, false).withStartFile("/sdcard").withResources(R.string.dialog_chooser_titile_string, R.string.dialog_chooser_ok_string, R.string.dialog_chooser_cancel_string).
                withChosenListener(new com.obsez.android.lib.filechooser.ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String dir, File file) {
                        savePdf(dir, true);
                    }
                }).build().show();
    }

    public void showResultInWebView() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);

        String filePath = "file://" + pdfFile.getAbsolutePath();
        String customHtml = "<html><head></head><body>" +
                " <img src=\"" + filePath + "\">" +
                " </body></html>";

        webView.loadDataWithBaseURL("", customHtml, "text/html", "utf-8", "");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before anything touches container, webView, gotoUrlTextView or
        // dmgAnnounce.
        View view = inflater.inflate(R.layout.fragment_ins_show_resutl, container, false);
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        // Runs before any text view is built, so the template text sizes are not scaled by the
        // user's font setting.
        setFontScale(1);
        Log.d("InsResultInfoFragment1", "bundle: " + (b == null));
        insurance = AppPreferences.getInstance().getInsurance();
        if (b != null) {
            String resultObjectString = b.getString("RESULT_CLASS_OBJECT");
            paymentFile = new Gson().fromJson(resultObjectString, PaymentFileUrl.class);
            // The url field of PaymentFileUrl carries a JSON object of result strings, not a web
            // address.
            resultData = (HashMap<String, String>) new Gson().fromJson(paymentFile.getUrl(), new TypeToken<HashMap<String, String>>() {
            }.getType());
            Log.d("InsResultInfoFragment1", "resultObjectString: " + resultData.get("insurance_number"));
            int i = 0;
            // Linear search for the first product whose code equals the payment's product code.
            while (i < insurance.getProducts().size()) {

                if (insurance.getProducts().get(i).getCode() == paymentFile.getProductCode()) {
                    break;
                }
                i++;
            }
            // damage ends up true only when this insurance number equals the last saved one. This
            // stops consecutive duplicates, but only the last entry is compared. For example, with
            // [A,B] saved, showing A again gives [A,B,A].
            boolean damage = false;
            // The damage-announcement button is shown only for products with at least one damage
            // item.
            if (insurance.getProducts().get(i).getDamageAnnounceItems() == null ||
                    insurance.getProducts().get(i).getDamageAnnounceItems().size() == 0) {
                dmgAnnounce.setVisibility(View.GONE);
            }
            List<String> savedInsCodes = AppPreferences.getInstance().getInsuranceProductCodes();
            if (savedInsCodes == null) {
                savedInsCodes = new ArrayList<>();
            }
            if (savedInsCodes.size() - 1 >= 0) {
                if (savedInsCodes.get(savedInsCodes.size() - 1).equals(resultData.get("insurance_number")))
                    damage = true;
            }
            if (!damage) {
                savedInsCodes.add(resultData.get("insurance_number"));
                AppPreferences.getInstance().saveInsuranceProductCodes(savedInsCodes);
            }
        }
        shareButton = (ImageView) getActivity().findViewById(R.id.img_share_pdf);
        downloadButton = (ImageView) getActivity().findViewById(R.id.img_download_pdf);
        shareButton.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download tap takes the chooser path; the share tap below takes the
                // fixed-path-and-share path.
                saveToChooser = true;
                ensureStoragePermission();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sharing needs the rendered JPEG. The target is result_<insurance_number>.pdf
                    // at the external storage root.
                    if (pdfFile != null && pdfFile.exists()) {
                        pdfPath = Environment.getExternalStorageDirectory() +
                                "/result_" + resultData.get("insurance_number") + ".pdf";
                        saveToChooser = false;

                        ensureStoragePermission();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        dmgAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("insurance_number", resultData.get("insurance_number"));
                // Repeats the product search so the damage step receives the index into
                // insurance.getProducts().
                int i = 0;
                while (i < insurance.getProducts().size()) {

                    if (insurance.getProducts().get(i).getCode() == paymentFile.getProductCode()) {
                        break;
                    }
                    i++;
                }
                Log.d("product_index", "product_index" + "product_index" + "product_index" + "product_index" + "product_index" + i);

                bundle.putInt("product_index", i);
                ((InsuranceActivity) getActivity()).showStep(bundle, InsuranceActivity.Step.DAMAGE, InsResultInfoFragment.this);
            }
        });

        // Starts at 20% so the full-size page image fits the screen.
        webView.setInitialScale(20);
        // The server image and the local layout both end by setting pdfFile and calling
        // showResultInWebView.
        if ("true".equals(resultData.get("pdf_created_on_server"))) {
            new ImageFetchTask().execute();
        } else {
            buildResultLayout();
        }
        // The optional complete link is shown underlined and opened with a view intent.
        if (paymentFile.getCompleteLink() != null) {
            gotoUrlTextView.setVisibility(View.VISIBLE);
            gotoUrlTextView.setPaintFlags(gotoUrlTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            gotoUrlTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(paymentFile.getCompleteLink()));
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // These buttons are visible only while this fragment is attached, because onCreateView
        // shows them.
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the flag, so a later permission-granted call uses the share path
        // unless the download tap sets it again.
        saveToChooser = false;
    }

    /**
     * Runs a GET for image_url off the main thread and reads the body as text. Back on the main
     * thread, it decodes the body from Base64, saves it as the result JPEG and shows it. The
     * fields written in doInBackground are read in onPostExecute.
     */
    private class ImageFetchTask extends AsyncTask<Void, Void, Void> {
        String responseBody;
        int responseCode;

        @Override
        protected Void doInBackground(Void... args) {
            HttpURLConnection urlConnection = null;
            Log.d("InsResultInfoPdf", "We are here");
            try {
                Log.d("InsResultInfoPdf", "We are here1");
                Uri.encode(AppPreferences.getInstance().getApiToken());
                URL url = new URL(paymentFile.getImage_url());
                urlConnection = (HttpURLConnection) url.openConnection();
                // On a timeout or any other failure, responseCode stays 0, so onPostExecute does
                // nothing and the WebView stays empty.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(10000);
                Log.d("InsResultInfoPdf", "We are here2");
                urlConnection.connect();
                Log.d("InsResultInfoPdf", "We are here3");
                responseCode = urlConnection.getResponseCode();
                Log.d("InsResultInfoPdf", "We are here iiiii " + responseCode);
                InputStream inputStream = null;
                StringBuffer buffer = new StringBuffer();
                try {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    // Lines are joined without separators. This does not affect the result,
                    // because line breaks carry no Base64 data.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    responseBody = buffer.toString();
                } catch (Exception e) {
                    Log.d("InsResultInfoPdf", "We are Error reading InputStream");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {

                            Log.d("InsResultInfoPdf", "We are Error closing InputStream");

                        }
                    }
                }
            } catch (Exception e) {
                Log.d("InsResultInfoPdf", "We are here exception");
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("InsResultInfoPdf", "we are here::: " + responseCode);
            // The body is used only on HTTP 200. If it is not Base64, decode throws
            // IllegalArgumentException, which is ignored here. If the bytes are not an image,
            // decodeByteArray returns null and the save fails inside saveBitmapToFile.
            if (responseCode == 200 && responseBody != null) {
                try {
                    byte[] decodedString = Base64.decode(responseBody, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    pdfFile = saveBitmapToFile(bitmap);
                    showResultInWebView();
                } catch (Exception e) {
                }

            }
        }
    }
}
