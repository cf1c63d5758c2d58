/*
 * Shows the about-us screen from the about-us configuration already stored in AppPreferences, so
 * this screen makes no network call for its texts. onCreate binds the views, hides the shared
 * menus and attaches click handlers that open the dialer, the browser or an email chooser. It then
 * calls fillData, which stores the model in aboutUsResponse, writes its texts and adds one
 * tappable icon per social network. Handlers on the text views read aboutUsResponse, while
 * handlers on the surrounding rows read whatever text is currently displayed.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.AboutUsResponseModel;
import ir.quanoren.sdt.quanorenApp.models.SocialNetworkAboutUsModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class AboutUsActivity extends BaseActivity {

    ApiClient serviceManager = ApiClient.getInstance();
    ApiService apiService2 = serviceManager.getApiServiceInstance();

    @BindView(R.id.txt_about_us_version_number) TextView txtVersionNumber;
    @BindView(R.id.txt_about_us_web_site_link) TextView txtWebSite;
    @BindView(R.id.txt_about_us_email) TextView txtEmail;
    @BindView(R.id.txt_about_us_telephone) TextView txtTelephone;
    @BindView(R.id.txt_about_us_law_content) DPTextView txtLawRule;
    @BindView(R.id.avloadingIndicatorView) AVLoadingIndicatorView busyindicator;
    @BindView(R.id.lay_main) LinearLayout mainLayout;
    @BindView(R.id.about_us_rel_website) RelativeLayout relWebSite;
    @BindView(R.id.about_us_rel_info) RelativeLayout relInfo;
    @BindView(R.id.about_us_rel_phone_number) RelativeLayout relPhoneNumber;
    @BindView(R.id.ll_about_dade) LinearLayout ll_dade;
    @BindView(R.id.ll_about_social) LinearLayout ll_social;

    /**
     * Null until fillData runs, and it stays null if the stored configuration has no about-us
     * entry; the telephone and website text handlers check it before use.
     */
    private AboutUsResponseModel aboutUsResponse = null;
    /**
     * Only permission results with this code get the settings dialog in
     * onRequestPermissionsResult; results with other codes are passed to the base class.
     */
    int permissionRequestCode = 3390;
    /**
     * Hides the busy indicator before checking the input, so a null model leaves the layout's
     * default texts with no spinner. Otherwise each field is copied to its view, and social icons
     * are appended to ll_social without clearing it, so every call adds a full set.
     */
    private void fillData(final AboutUsResponseModel aboutUs) {
                busyindicator.setVisibility(View.GONE);
                aboutUsResponse = aboutUs;
                if (aboutUs != null) {
                    // The version label is a fixed string passed through toPersianDigits, not a
                    // value read from the model; its digits 1, 6 and 8 become their Persian forms
                    // and the dots stay as they are.
                    txtVersionNumber.setText(toPersianDigits("1.6.8") );
                    txtVersionNumber.setTypeface(QuanorenApplication.typeface);
                    txtWebSite.setText(aboutUs.webSiteLink);
                    txtEmail.setText(aboutUs.emailAddress);
                    txtTelephone.setText(aboutUs.telephoneNumber);
                    txtTelephone.setTypeface(QuanorenApplication.typeface);
                    txtLawRule.setText(aboutUs.copyRightDescription);

                    // Inflates one item per entry in socialNetworks, in list order; an empty list
                    // adds no icons.
                    for (int ii=0; ii< aboutUs.socialNetworks.size() ; ii++)
                    {
                        View socialview = (View)getLayoutInflater().inflate(R.layout.about_us_social_network_item, null);
                        ImageView img_socail= (ImageView)socialview.findViewById(R.id.img_socail_network_image);
                        ll_social.addView(socialview);

                        if (QuanorenApplication.isOnline())
                        {
                            // When online, the icon is fetched from the API host: encodedPath
                            // replaces the base URL's path with the item's image path and keeps
                            // the scheme and host.
                            Picasso.with(QuanorenApplication.getAppContext()).load(Uri.parse(getString(R.string.api_base_url)).buildUpon().encodedPath(aboutUs.socialNetworks.get(ii).image).build()).into(img_socail);
                        }else
                        {
                            // When offline, a bundled drawable is chosen by the lowercased title;
                            // a title that matches none of the six cases leaves the icon blank.
                            switch (aboutUs.socialNetworks.get(ii).title.toLowerCase())
                            {
                                case "linkdin" : img_socail.setImageResource(R.drawable.linkdin); break;
                                case "facebook" : img_socail.setImageResource(R.drawable.facebook);break;
                                case "aparat" : img_socail.setImageResource(R.drawable.aparat);break;
                                case "instagram" : img_socail.setImageResource(R.drawable.instagram);break;
                                case "telegram" : img_socail.setImageResource(R.drawable.telegram);break;
                                case "lenzor" : img_socail.setImageResource(R.drawable.lenzor); break;
                            }
                        }

                        // The loop index is stored as the view tag because ii changes on each pass
                        // and cannot be captured by the anonymous listener. The click reads the
                        // tag back, so tag 2 selects socialNetworks.get(2).
                        img_socail.setTag(ii);
                        img_socail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openSocialNetworkLink(aboutUs.socialNetworks.get(Integer.valueOf(view.getTag().toString())));
                            }
                        });
                    }
                }

    }

    /**
     * Indexed by Western digit value, so persianDigits[7] is the Persian seven.
     */
    private String[] persianDigits = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};

    /**
     * Builds a copy of the input in which each ASCII digit is replaced by its Persian digit and
     * other characters are kept, apart from the separator case below. Empty input returns an empty
     * string, and null input throws NullPointerException at isEmpty. For "12.5" the result is
     * Persian one, Persian two, a dot, then Persian five.
     */
    public String toPersianDigits(String inputString) {
        if (inputString.isEmpty()) {
            return "";
        }

        String outputString = "";
        char inputChar;
        int inputCharLength = inputString.length();
        int inputNumber;

        for (int i = 0; i < inputCharLength; i++) {
            inputChar = inputString.charAt(i);

            if ('0' <= inputChar && inputChar <= '9') {
                // A char between '0' and '9' parses to a value from 0 to 9, which is always a
                // valid index into persianDigits.
                inputNumber = Integer.parseInt(String.valueOf(inputChar));
                outputString += persianDigits[inputNumber];
            } else if (inputChar == '٫') {
                // Arabic decimal separator becomes a Persian comma
                outputString += "،";
            } else {
                outputString += inputChar;
            }
        }

        return outputString;
    }
    /**
     * Opens the network's link in whatever app handles ACTION_VIEW for that URI; a null or empty
     * link does nothing.
     */
    public void openSocialNetworkLink (SocialNetworkAboutUsModel network)
    {
        if (network.link!=null && !"".equals(network.link) )
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(network.link));
            AboutUsActivity.this.startActivity(i);
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center , R.anim.zoom_exit_center);
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setTitleResource(R.string.about_us);
        hideBottomMenu();
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);
        hideShortcutMenu();

        // Dials only when a model is loaded and its number is not empty. ACTION_DIAL opens the
        // dialer with the number filled in and does not place the call.
        this.txtTelephone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AboutUsActivity.this.aboutUsResponse != null && !"".equals(AboutUsActivity.this.aboutUsResponse.telephoneNumber)) {
                    Intent callIntent = new Intent("android.intent.action.DIAL");
                    callIntent.setData(Uri.parse("tel:" + AboutUsActivity.this.aboutUsResponse.telephoneNumber));
                    AboutUsActivity.this.startActivity(callIntent);
                }
            }
        });

        txtWebSite.setTypeface(QuanorenApplication.typeface);
        txtEmail.setTypeface(QuanorenApplication.typeface);

        // Opens the model's website link, with the same null and empty checks as the phone
        // handler.
        this.txtWebSite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AboutUsActivity.this.aboutUsResponse != null && !"".equals(AboutUsActivity.this.aboutUsResponse.webSiteLink)) {
                    String url = AboutUsActivity.this.aboutUsResponse.webSiteLink;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    AboutUsActivity.this.startActivity(i);
                }
            }
        });

        ll_dade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.company.example/fa/"));
                AboutUsActivity.this.startActivity(i);
            }
        });

        // Unlike the text-view handlers, the row handlers below read the text currently shown and
        // do not check whether a model is loaded.
        relWebSite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(txtWebSite.getText().toString()));
                AboutUsActivity.this.startActivity(i);
            }
        });
        relInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_SEND wrapped in a chooser lets the user pick the mail app. EXTRA_EMAIL
                // takes an array, which here holds only the displayed address, with a fixed
                // subject and an empty body.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{txtEmail.getText().toString()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "تماس با اپ نمونه ");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                emailIntent.setType("plain/text");
                AboutUsActivity.this.startActivity(Intent.createChooser(emailIntent, "Select an Email Client:"));
            }
        });
        relPhoneNumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:" + txtTelephone.getText().toString()));
                AboutUsActivity.this.startActivity(callIntent);
            }
        });

        // Runs last so that every handler above is in place before the data is written; the model
        // comes from the saved configuration, not from a fresh request.
        fillData(AppPreferences.getInstance().getConfiguration().configuration.aboutUsConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array, as when the request is cancelled, returns at once for every
        // request code, so in that case the base class is not called either.
        if(grantResults.length <= 0) return;

        if(requestCode == permissionRequestCode) {
            if(PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                return;
            } else {
                // On denial, a dialog offers either to open this app's details page in system
                // settings, addressed by its package name, or to close.
                MessageDialog dialog = new MessageDialog.Builder(getApplicationContext())
                        .setTitle("هشدار")
                        .setMessage("اجازه دسترسی به پیامک برای شما مسدود شده. برای استفاده از این سرویس به تنظیمات برنامه مراجعه نمایید.")
                        .setPositiveButton("تنظیمات", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                // The dialog is shown only while the activity is not finishing.
                if(isFinishing() == false)
                    dialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
