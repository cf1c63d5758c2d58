/*
 * Drives a phone-number entry row. The number field's text watcher recomputes the active buttons
 * and icons on every change, and reports typed text to a MobileInputListener unless
 * suppressWatcher marks the change as programmatic. The favorites and contacts buttons store the
 * chosen list in source and, when the contacts permission is already granted, call refreshSource
 * to ask the listener for that list. The add button submits the field through submitNumber, gated
 * by submitEnabled, validateNumber and insurance mode. The operator logo is downloaded with
 * Picasso from a path given to setImageLogo, or matched locally against configured number
 * prefixes, and can be overridden from a popup.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OperatorPrefixModel;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Phone-number input made of an editable number, an operator logo and buttons to use the stored
 * SIM number, pick from favorites or contacts, and submit. Callers get events through
 * MobileInputListener. Every call to it checks for null.
 */
public class MobileInputControllerView extends LinearLayout implements View.OnClickListener {

    private final RelativeLayout operatorLogoParent;
    private final DpEditTextNumber numberEdit;
    private MobileInputListener listener = null;
    private final ImageView clearButton;
    private LinearLayout buttonsLayout = null;
    private boolean myNumberVisible = true;

    private final LinearLayout myNumberLayout;
    private final LinearLayout favoritesLayout;
    private final LinearLayout contactsLayout;
    private final LinearLayout addFavoriteLayout;

    private final CircleImageView operatorLogo;

    private final ImageView myNumberIcon;
    private final ImageView favoritesIcon;
    private final ImageView contactsIcon;
    private final ImageView addFavoriteIcon;
    private final AVLoadingIndicatorView loadingIndicator;

    /**
     * Set only by setInsuranceMode(false). While true, updateNumberState keeps submit enabled for
     * an empty number and skips the own-number and favorite checks, and the add icon shows the
     * insurance image.
     */
    private boolean insured = false;
    private DPTextView insuranceText;
    /**
     * Cleared by updateNumberState when the field holds the stored SIM number, and reset to true
     * on every other update.
     */
    private boolean canAddFavorite = true;
    /**
     * Gate for the add button. updateNumberState recomputes it on every text change, so a value
     * set elsewhere lasts only until the next change.
     */
    private boolean submitEnabled = true;
    /**
     * Set just before a programmatic setText so the resulting onTextChanged skips onNumberTyped.
     * That callback resets it, so it covers one change only.
     */
    private boolean suppressWatcher = false;

    private boolean selected = false;

    /**
     * Passed to QuanorenApplication.isFavoriteNumber to choose the favorites list an entered
     * number is checked against; null until setFavoriteType runs.
     */
    private AppPreferences.FavoriteType favoriteType;
    private RelativeLayout parentLayout;
    /**
     * When false, the add button submits an empty string instead of validating and sending the
     * field.
     */
    private boolean validateNumber;

    public void setOperatorLogoVisible(boolean visible) {
        operatorLogoParent.setVisibility(visible ? VISIBLE : GONE);
    }

    private android.support.v7.app.AppCompatActivity activity;
    /**
     * Set to an operator code by the popup picker, and reset to an empty string whenever a
     * configured prefix matches in setImageLogo.
     */
    public String operator;

    public boolean isNumberSelected() {
        return selected;
    }

    /**
     * True while a remote logo load started by setImageLogo is pending, since only that path shows
     * the indicator.
     */
    public boolean isBusy() {
        return loadingIndicator.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while source is still null, that is, before the favorites or contacts button
     * has been pressed.
     */
    public void refreshSource() {
        if ("contacts".equals(source))
            requestContacts();
        if ("favorites".equals(source))
            requestFavorites();
    }

    /**
     * Holds "favorites" or "contacts". The source buttons write it before calling onSourceChanged
     * and refreshSource, which picks the request from it.
     */
    String source;

    public interface MobileInputListener {
        void onNumberSubmitted(String number);

        void onNumberChanged(String number);

        void onNumberCleared();

        void onSourceChanged();

        void onNumberTyped(String number);

        void onContactsRequested();

        void onFavoritesRequested();
    }

    /**
     * The context must be an AppCompatActivity because it is cast for the operator popup and its
     * resources. The layout is inflated without a parent and then added as this view's child, so
     * findViewById on this view reaches its widgets.
     */
    public MobileInputControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View mainView = QuanorenApplication.layoutInflater.from(getContext()).inflate(R.layout.mobile_controller_layout, null);
        activity = (android.support.v7.app.AppCompatActivity) context;
        listener = null;

        operatorLogo = (CircleImageView) mainView.findViewById(R.id.mobile_controller_operator_logo);
        numberEdit = (DpEditTextNumber) mainView.findViewById(R.id.mobile_controller_edit_number_mobile);
        clearButton = (ImageView) mainView.findViewById(R.id.mobile_controller_clear_mobile_number);

        myNumberLayout = (LinearLayout) mainView.findViewById(R.id.mobile_controller_lay_my_number);
        favoritesLayout = (LinearLayout) mainView.findViewById(R.id.mobile_controller_lay_choose_from_favorites);
        contactsLayout = (LinearLayout) mainView.findViewById(R.id.mobile_controller_lay_choose_from_contacts);
        addFavoriteLayout = (LinearLayout) mainView.findViewById(R.id.mobile_controller_lay_add_to_favorites);

        myNumberIcon = (ImageView) mainView.findViewById(R.id.mobile_controller_image_my_number);
        favoritesIcon = (ImageView) mainView.findViewById(R.id.mobile_controller_image_choose_from_favorites);
        contactsIcon = (ImageView) mainView.findViewById(R.id.mobile_controller_image_choose_from_contacts);
        addFavoriteIcon = (ImageView) mainView.findViewById(R.id.mobile_controller_image_add_to_favorites);
        buttonsLayout = (LinearLayout) mainView.findViewById(R.id.mobile_controller_main_butons_layout);
        loadingIndicator = (AVLoadingIndicatorView) mainView.findViewById(R.id.avloadingIndicatorView);
        insuranceText = (DPTextView) mainView.findViewById(R.id.mobile_controller_insurance_favorites);
        parentLayout = (RelativeLayout) mainView.findViewById(R.id.mobile_controller_parent);
        operatorLogoParent = (RelativeLayout) mainView.findViewById(R.id.mobile_controller_operator_logo_parent);

        // Submit starts off, so the add button does nothing until the first text change runs
        // updateNumberState.
        validateNumber = true;
        submitEnabled = false;

        myNumberLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both halves of this test require the field to differ from the stored SIM number,
                // so it reduces to that check; useOwnNumber then does nothing when no number is
                // stored. If the field already holds that number, only the icon is switched to
                // active.
                if ((!AppPreferences.getInstance().getMySimCardNumber().equals("")
                        && !numberEdit.getText().toString().equals(AppPreferences.getInstance().getMySimCardNumber()))
                        || (AppPreferences.getInstance().getMySimCardNumber().equals("")
                        && !numberEdit.getText().toString().equals(AppPreferences.getInstance().getMySimCardNumber()))) {
                    useOwnNumber();
                } else if (!myNumberIcon.getTag().equals("Active")) {
                    myNumberIcon.setImageResource(R.drawable.my_phone_number_active);
                }
            }
        });
        favoritesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the add and own-number icons, then records the source before notifying
                // the listener, since refreshSource reads it.
                addFavoriteIcon.setImageResource(!insured ? R.drawable.plus : R.drawable.ins_recent);
                myNumberIcon.setImageResource(R.drawable.my_phone_number);
                myNumberIcon.setTag("DeActive");
                source = "favorites";
                if (listener != null) {
                    listener.onSourceChanged();
                    // With the contacts permission already granted no request is made, whose
                    // result would open the source; it is opened here.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        refreshSource();
                }
            }
        });
        contactsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the favorites button, with "contacts" as the source.
                addFavoriteIcon.setImageResource(!insured ? R.drawable.plus : R.drawable.ins_recent);
                myNumberIcon.setImageResource(R.drawable.my_phone_number);
                myNumberIcon.setTag("DeActive");
                source = "contacts";
                if (listener != null) {
                    listener.onSourceChanged();
                    // With the contacts permission already granted no request is made, whose
                    // result would open the source; it is opened here.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        refreshSource();
                }
            }
        });
        addFavoriteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitEnabled comes from updateNumberState, so outside insurance mode an empty
                // field, the own SIM number or an existing favorite is ignored here. In insurance
                // mode validateNumber is false and an empty string is submitted; if no SIM number
                // is stored, that empty string equals it and submitNumber shows its dialog
                // instead.
                if (submitEnabled) {
                    if (validateNumber) {
                        if (ConfigManager.isValid(numberEdit.getText().toString())) {
                            submitNumber(numberEdit.getText().toString());
                        } else {
                            // ConfigManager.isValid rejected the raw field text, so an error
                            // dialog is shown through DialogUtils and nothing is submitted.
                            DialogUtils.showLoginErrorDialog("شماره همراه معتبر نیست", "اخطار");
                        }
                    } else {
                        submitNumber("");
                    }
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                clearNumber();
            }
        });

        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs for typed and programmatic changes alike, so the icons and submitEnabled
                // always follow the field; only the listener call depends on suppressWatcher.
                boolean b = submitEnabled;
                updateNumberState(s.toString());

                if (listener != null && !suppressWatcher) {
                    listener.onNumberTyped(s.toString());
                } else if (suppressWatcher) {
                    suppressWatcher = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Offline, no logo path can be downloaded, so setImageLogo(null) falls back to
                // matching the field against the configured prefixes.
                if (!QuanorenApplication.isOnline()) {
                    setImageLogo(null);
                }

            }
        });


        operatorLogoParent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The operator picker opens only when the field is not empty.
                if (!numberEdit.getText().toString().equals(""))
                    showOperatorPicker(v);
            }
        });

        addView(mainView);
    }

    /**
     * Builds a three-row popup under the anchor. SimpleAdapter binds each map's "icon" value to
     * the operator_logo image in pop_up_list_item, so the row order here must match the positions
     * handled in onItemClick.
     */
    private void showOperatorPicker(View anchor) {


        final ListPopupWindow popupWindow = new ListPopupWindow(activity);
        ArrayList<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();

        Map<String, Integer> datum = new HashMap<String, Integer>();
        datum.put("icon", R.drawable.mci);
        data.add(datum);


        datum = new HashMap<String, Integer>();
        datum.put("icon", R.drawable.mtn_cir);
        data.add(datum);

        datum = new HashMap<String, Integer>();
        datum.put("icon", R.drawable.rightel);
        data.add(datum);


        String from[] = {"icon"};
        int to[] = {R.id.operator_logo};

        SimpleAdapter newsAdapter = new SimpleAdapter(activity, data, R.layout.pop_up_list_item, from, to);

        popupWindow.setAnchorView(anchor);


        popupWindow.setAdapter(newsAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable drawable;
                // Positions 0 to 2 follow the order the rows were added; any other position leaves
                // the logo and operator unchanged.
                switch (position) {
                    case 0:
                        drawable = activity.getResources().getDrawable(R.drawable.mci);
                        operator = "mci";

                        break;
                    case 1:
                        drawable = activity.getResources().getDrawable(R.drawable.mtn_cir);
                        operator = "mtn";
                        break;
                    case 2:
                        drawable = activity.getResources().getDrawable(R.drawable.rightel);
                        operator = "rightel";
                        break;
                    default:
                        return;
                }

                // The listener is told of the pick through onNumberChanged with the unchanged
                // field text, after operator has been set, so it can read the choice there.
                if (listener != null)
                    listener.onNumberChanged(numberEdit.getText().toString());
                operatorLogo.setImageDrawable(drawable);
                popupWindow.dismiss();
            }
        });


        popupWindow.show();

    }

    /**
     * Any number equal to the stored SIM number, including an empty one when none is stored, is
     * refused and never reaches onNumberSubmitted. The dialog is skipped if the current activity
     * is finishing, but the number is still refused.
     */
    private void submitNumber(String number) {
        if (number.equals(AppPreferences.getInstance().getMySimCardNumber())) {

            if (!QuanorenApplication.getCurrentActivity().isFinishing()) {
                new MessageDialog.Builder(QuanorenApplication.getCurrentActivity())
                        .setTitle("خطا")
                        .setMessage("شماره خود را نمی توانید به علاقه مندی ها بیافزایید")
                        .setIcon(R.drawable.info_blue_new)
                        .setPositiveButtonText("تایید")
                        .create()
                        .show();
            }

            return;
        } else {
            if (listener != null) {
                listener.onNumberSubmitted(number);
            }
        }
    }

    /**
     * Clears the field without calling onNumberChanged. The text watcher still runs
     * updateNumberState, and the suppress flag keeps onNumberTyped from firing. With a listener
     * set, setImageLogo("") makes the logo visible again with the default image and returns early
     * because the field is empty.
     */
    private void clearNumber() {
        setMobileNumberWithoutEvent("");
        operatorLogo.setVisibility(View.INVISIBLE);


        if (listener != null) {
            setImageLogo("");
            listener.onNumberCleared();
        }
    }

    public void requestContacts() {
        if (listener != null) {
            listener.onContactsRequested();
        }

    }

    private void requestFavorites() {
        if (listener != null) {
            listener.onFavoritesRequested();
        }
    }


    /**
     * setImageLogo(null) resets the logo from the text present before the change. setMobileNumber
     * then puts the stored number in the field and notifies onNumberChanged.
     */
    private void useOwnNumber() {
        if (!AppPreferences.getInstance().getMySimCardNumber().equals("")) {
            setImageLogo(null);
            setMobileNumber(AppPreferences.getInstance().getMySimCardNumber());
        }
    }

    public void setContactsIconActive() {
        contactsIcon.setImageResource(R.drawable.contact_list_active);
    }

    /**
     * Recomputes icons and flags from scratch: everything starts inactive with submit and
     * favorites allowed, then each matching case disables them. Example, not insured: "" disables
     * submit and returns; the stored SIM number marks the own-number icon active and disables both
     * flags; a number already in the favorites of favoriteType marks the favorites icon active and
     * disables submit.
     */
    public void updateNumberState(String s) {
        addFavoriteIcon.setImageResource(!insured ? R.drawable.plus : R.drawable.ins_recent);
        myNumberIcon.setImageResource(R.drawable.my_phone_number);
        myNumberIcon.setTag("DeActive");
        favoritesIcon.setImageResource(R.drawable.favorite);
        contactsIcon.setImageResource(R.drawable.contact_list);
        submitEnabled = true;

        canAddFavorite = true;

        if (s == null || (s.trim().equals("") && !insured)) {
            // Reached only with a null string in insurance mode, which leaves submit enabled and
            // returns before s is used.
            if (insured)
                return;
            addFavoriteIcon.setImageResource(R.drawable.plusdisabled);

            submitEnabled = false;
            return;
        }

        // An empty stored number never matches, so an empty SIM setting disables nothing here.
        if (!AppPreferences.getInstance().getMySimCardNumber().trim().equals("")
                && s.equals(AppPreferences.getInstance().getMySimCardNumber()) && !insured) {
            addFavoriteIcon.setImageResource(R.drawable.plusdisabled);
            myNumberIcon.setImageResource(R.drawable.my_phone_number_active);
            myNumberIcon.setTag("Active");
            canAddFavorite = false;
            submitEnabled = false;
        }

        // This check also runs after a SIM-number match above, so both icons can end up active.
        if (!QuanorenApplication.isFavoriteNumber(s, favoriteType) || insured) {

            return;

        } else {
            addFavoriteIcon.setImageResource(R.drawable.plusdisabled);
            favoritesIcon.setImageResource(R.drawable.favorite_active);
            submitEnabled = false;
        }
    }

    /**
     * True simulates a press of the add button, running its submit path. False switches the view
     * into insurance mode: validation is turned off, submit is enabled and the parent layout is
     * hidden. Nothing in this class sets insured back to false.
     */
    public void setInsuranceMode(boolean setInsuranceMode) {
        if (setInsuranceMode) {
            addFavoriteLayout.callOnClick();
        } else {
            insuranceText.setText("اشخاص بیمه شده");
            insured = true;
            submitEnabled = true;
            addFavoriteIcon.setImageResource(R.drawable.ins_recent);
            validateNumber = false;
            numberEdit.setHint("شماره موبایل");
            parentLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setOperatorLogoEnabled(boolean enabled) {
        operatorLogoParent.setClickable(enabled);
        operatorLogoParent.setEnabled(enabled);
    }

    /**
     * Lasts only until the next text change, because updateNumberState sets submitEnabled again.
     */
    public void disableSubmit() {
        submitEnabled = false;
    }

    /**
     * Handles the same views as the constructor's listeners, but without the permission check,
     * number validation or icon updates. The constructor registers separate listeners rather than
     * this object.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(myNumberLayout)) {
            useOwnNumber();
            boolean canAdd = canAddFavorite;
        } else if (v.equals(favoritesLayout)) {
            source = "favorites";
            if (listener == null)
                return;
            listener.onSourceChanged();
        } else if (v.equals(contactsLayout)) {
            source = "contacts";
            if (listener == null)
                return;
            listener.onSourceChanged();
        } else if (v.equals(addFavoriteLayout)) {
            if (submitEnabled) {
                submitNumber(numberEdit.getText().toString());
            }
        } else if (v.equals(clearButton)) {
            clearNumber();
        }

    }

    /**
     * The city views are looked up on this view, which works because the inflated layout was added
     * as its child in the constructor. This clear button empties only the city code, not the
     * mobile number.
     */
    public void showCityCode() {

        final RelativeLayout city = (RelativeLayout) findViewById(R.id.mobile_controller_city);


        final ImageView clear = (ImageView) findViewById(R.id.mobile_controller_clear_city_number);


        final DpEditTextNumber cityCodeEdit = (DpEditTextNumber) findViewById(R.id.mobile_controller_edt_city_code);

        city.setVisibility(VISIBLE);
        cityCodeEdit.setTextSize(14f);
        getMobileNumberEditor().setTextSize(14f);

        clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cityCodeEdit.setText("");
            }
        });
    }

    public DpEditTextNumber getCityCodeEditNumber() {
        return (DpEditTextNumber) findViewById(R.id.mobile_controller_edt_city_code);
    }

    /**
     * Keeps only digits and '+'; for example "+98 912-34" becomes "+9891234".
     */
    public String getMobileNumber() {
        return numberEdit.getText().toString().replaceAll("[^\\d+]", "");
    }

    public DpEditTextNumber getMobileNumberEditor() {
        return numberEdit;
    }

    public void setFavoriteType(AppPreferences.FavoriteType favoriteType) {
        this.favoriteType = favoriteType;
    }

    /**
     * The default logo is shown first in every case. A non-blank path while online is resolved
     * against api_base_url and loaded with Picasso. Otherwise the operator is guessed from the
     * field text, and an empty field keeps the default logo.
     */
    public void setImageLogo(String s) {
        operatorLogo.setVisibility(VISIBLE);
        operatorLogo.setImageResource(R.drawable.defaultoperator);
        if (s != null && !s.trim().equals("") && QuanorenApplication.isOnline()) {

            loadingIndicator.setVisibility(View.VISIBLE);
            // The indicator stays visible until onSuccess() or onError() runs. Both hide it, and onError() also
            // restores the default logo.
            Picasso.with(QuanorenApplication.getCurrentActivity())
                    .load(okhttp3.HttpUrl.parse(getContext().getString(R.string.api_base_url)).resolve(s).toString())
                    .placeholder(R.drawable.defaultoperator)
                    .into(operatorLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                            operatorLogo.setImageResource(R.drawable.defaultoperator);
                        }
                    });

        } else {

            String mobileStr = numberEdit.getText().toString();

            if (mobileStr.equals(""))
                return;
            // Text of three characters or fewer keeps the default logo.
            if (mobileStr.length()>3) {
                String subStrBeforePrefix = mobileStr.substring(0, 3);
                // Replace the international country prefix with a leading 0
                switch (subStrBeforePrefix) {
                    // For example, "+98912" and "098912" both become "0912".
                    case "+98":
                        mobileStr = "0" + mobileStr.substring(3, mobileStr.length());
                        break;
                    case "098":
                        mobileStr = "0" + mobileStr.substring(3, mobileStr.length());
                        break;
                    // "00989123" drops its first four characters and becomes "09123". A
                    // four-character string such as "0098" drops only three and becomes "08".
                    case "009":
                        if (mobileStr.length() > 4)
                            mobileStr = "0" + mobileStr.substring(4, mobileStr.length());
                        else
                            mobileStr = "0" + mobileStr.substring(3, mobileStr.length());
                        break;
                    // Only two characters are dropped here, so the 9 is kept: "989123" becomes
                    // "09123".
                    case "989":
                        mobileStr = "0" + mobileStr.substring(2, mobileStr.length());
                        break;
                    default:
                        // Other inputs are left unchanged, and those not starting with "09" are
                        // set to the default logo again.
                        if (!subStrBeforePrefix.substring(0, 2).equals("09")) {
                            operatorLogo.setImageResource(R.drawable.defaultoperator);
                        }
                }

                // Every configured prefix is compared, so when several match, the last one in
                // allPrefixes sets the logo. Any match also clears operator, discarding a pick
                // made in the popup.
                if (mobileStr.length() > 3) {
                    for (OperatorPrefixModel prefix: AppPreferences.getInstance().getConfiguration().configuration.allPrefixes){
                        if (mobileStr.substring(0,prefix.prefix.length()).equals(prefix.prefix)){
                            switch (prefix.operator) {
                                case "mci":
                                    operatorLogo.setImageResource(R.drawable.mci);
                                    break;
                                case "rightel":
                                    operatorLogo.setImageResource(R.drawable.rightel);
                                    break;
                                case "mtn":
                                    operatorLogo.setImageResource(R.drawable.mtn_cir);
                                    break;
                            }
                            operator = "";

                        }

                    }
                }


            }

        }
    }

    public void setMobileHint(String hint) {
        numberEdit.setHint(hint);

    }

    /**
     * Sets the field and lets the watcher run updateNumberState without calling onNumberTyped. It
     * then repeats updateNumberState with the given string and reports the change through
     * onNumberChanged.
     */
    public void setMobileNumber(String mobile) {
        suppressWatcher = true;
        numberEdit.setText(mobile);
        updateNumberState(mobile);
        if (listener != null) {
            listener.onNumberChanged(mobile);
        }
    }

    /**
     * Same as setMobileNumber but with no listener call.
     */
    public void setMobileNumberWithoutEvent(String mobile) {
        suppressWatcher = true;
        numberEdit.setText(mobile);
        updateNumberState(mobile);

    }

    /**
     * Keeps the button row's weight sum equal to the number of visible buttons: four, or three
     * when the own-number button is hidden.
     */
    public void setMyNumberVisible(boolean visible) {
        myNumberVisible = visible;
        if (myNumberVisible) {
            buttonsLayout.setWeightSum(4.0f);
            myNumberLayout.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setWeightSum(3.0f);
            myNumberLayout.setVisibility(View.GONE);
        }
    }


    public void setOnMobileInputActionListener(MobileInputListener inputListener) {
        listener = inputListener;
    }

}
