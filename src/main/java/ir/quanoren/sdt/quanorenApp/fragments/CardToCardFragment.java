/*
 * Runs the card-to-card transfer screen: two masked 16-digit card fields, an amount field, a bank
 * list, and one shared list of suggestions drawn from card numbers saved after earlier successful
 * inquiries. Text watchers keep the dash-stripped numbers in cardNumber and destCardNumber, update
 * the bank logos and filter the saved numbers. The pay button checks the input and then either
 * calls SadadPay setup or sends a card-holder inquiry through Retrofit. A successful inquiry saves
 * both numbers to preferences and passes the holder name, destination, amount and source to
 * CardToCardActivity.showCardTransfer. onCreateView calls loadPans last, which creates the
 * suggestion adapter that the focus listeners and the watchers' posted updates use.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.CardToCardActivity;
import ir.quanoren.sdt.quanorenApp.activities.MainActivity;
import ir.quanoren.sdt.quanorenApp.adapters.BankAdapter;
import ir.quanoren.sdt.quanorenApp.adapters.PanMatchAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Banks;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.CallBackItemClick;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModel;
import ir.quanoren.sdt.quanorenApp.models.Card2CardModelResponce;
import ir.quanoren.sdt.quanorenApp.models.PanItem;
import ir.quanoren.sdt.quanorenApp.models.PanMatch;
import ir.quanoren.sdt.quanorenApp.models.SimChargePromotionResponseModel;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextPrice;
import ir.quanoren.sdt.quanorenApp.utils.BankCardUtils;
import ir.quanoren.sdt.quanorenApp.utils.MiscUtils;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.SadadPay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the transfer form; all views are looked up in onCreateView and kept in the fields
 * below.
 */
public class CardToCardFragment extends Fragment {
    DpButton payButton;

    RecyclerView banksList;
    
    ImageView dismissButton;
    ImageView priceClearButton;
    RelativeLayout priceClearLayout;
    DpEditTextPrice priceEditText;
    
    /**
     * Singleton client and its service; in this class the service is used only by fetchPromotion,
     * while the other requests go through ApiClient.getApiService().
     */
    ApiClient apiManager = ApiClient.getInstance();
    ApiService apiService = apiManager.getApiServiceInstance();


    RecyclerView suggestionList;
    PanMatchAdapter suggestionAdapter;
    /**
     * Source and destination numbers with dashes removed, written by the card text watchers;
     * onCreateView sets them to empty so the length checks and startsWith filters work before any
     * typing.
     */
    String cardNumber;
    String destCardNumber;
    /**
     * Set true once BankCardUtils.getBankLogo returns a positive resource for a field with at
     * least seven characters, and false when the text is shorter.
     */
    boolean sourceCardValid, destCardValid;
    /**
     * Saved card numbers read from the preference keys source_pans and dest_pans; loadPans
     * replaces a missing list with an empty one, and savePans appends to them.
     */
    List<PanItem> sourcePans, destPans;
    /**
     * Inflated layout; positionSuggestions looks up the card fields through it.
     */
    View rootView;

    /**
     * Adds up getTop of the view and of each ancestor until the parent is the root view. For
     * example, a field at top 40 inside a container at top 200 that sits directly under the root
     * gives 240. Every parent in the chain is cast to View.
     */
    private int getAbsoluteTop(View v) {
        return v.getParent() == v.getRootView() ?
                v.getTop() : v.getTop() + getAbsoluteTop((View) v.getParent());
    }

    /**
     * Linear scan that compares the raw pan strings case-insensitively; an element whose pan is
     * null makes equalsIgnoreCase throw a NullPointerException.
     */
    private boolean containsPan(List<PanItem> list, PanItem p) {
        for(PanItem i:list) {
            if(i.getPan().equalsIgnoreCase(p.getPan()))
                return true;
        }
        return false;
    }

    /**
     * Requests the card promotion at most once while the static MainActivity.stateFlagP stays
     * true. The flag is set before the request, so a failed request is not retried either. It also
     * records "yes" through setChargeSimDialog.
     */
    protected void fetchPromotion() {
        if(! MainActivity.stateFlagP) {
            MainActivity.stateFlagP = true;
            AppPreferences.getInstance().setChargeSimDialog("yes");
            apiService.getCardsPromotion().enqueue(new Callback<SimChargePromotionResponseModel>() {
                @Override
                public void onResponse(Call<SimChargePromotionResponseModel> call, Response<SimChargePromotionResponseModel> response) {
                    // The activity check is needed because the callback can arrive after the
                    // fragment has left its activity; a dialog is shown only when the status is
                    // "success".
                    if (getActivity() != null && response.isSuccessful() && response.body().responseStatus.equals("success")) {
                        MessageDialog dialog = new MessageDialog.Builder(getActivity())
                                .setTitle(response.body().title)
                                .setMessage(response.body().promotionMessage)
                                .setCancelable2(false)
                                .setNegativeButton("بستن", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        // Skips showing the dialog on an activity that is finishing. The dialog
                        // cannot be cancelled, so its single button is the only way to close it.
                        if(! getActivity().isFinishing())
                            dialog.show();
                    }
                }

                // Failures are ignored, and because the flag stays set the promotion is not
                // requested again.
                @Override
                public void onFailure(Call<SimChargePromotionResponseModel> call, Throwable t) {

                }
            });
        }

    }

    /**
     * The dismiss button and the suggestion list are always shown or hidden together.
     */
    void setListVisibility(int visibility) {
        dismissButton.setVisibility(visibility);
        suggestionList.setVisibility(visibility);
    }
	
    // Places the suggestion list next to the focused card field, or hides it when editBox is null
    void positionSuggestions(View editBox, int editBoxId) {
        // editBox only decides between showing and hiding the list; the field used for placement
        // is card_edit_2 when editBoxId is 2 and card_edit_1 for any other id.
        int visibility = View.GONE;
        if(editBox != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) suggestionList.getLayoutParams();
            View editView = rootView.findViewById(R.id.card_edit_1);
            if (editBoxId == 2)
                editView = rootView.findViewById(R.id.card_edit_2);
            int[] location = new int[2];
            editView.getLocationOnScreen(location);
            // The top margin is the field's summed top minus 120 raw pixels, not dp. For example,
            // a field whose absolute top is 400 gives a margin of 280. The params object is
            // changed in place.
            int top = getAbsoluteTop(editView) - 120;
            params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
            visibility = View.VISIBLE;
        }
        setListVisibility(visibility);
    }

    /**
     * Uses the host activity as context and the long toast duration.
     */
    void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    // Reformats the entered text to the mask, where each '*' stands for one entered character
    public void applyCardMask(final String mask, final EditText editText)
    {

        // A single watcher does the reformatting for both insertions and deletions.
        editText.addTextChangedListener(new TextWatcher() {
            // Number of literal mask characters before the cursor, captured before each edit so
            // the cursor can be shifted afterwards.
            int rawTextCountBeforeCurser = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Counts the non-'*' mask positions before the cursor. With "****-****-****-****"
                // and the cursor at 6, only the dash at index 4 counts, which gives 1.
                rawTextCountBeforeCurser = 0;
                for(int i=0; i<editText.getSelectionStart(); i++) {
                    if (! mask.substring(i,i+1).equals("*")) {
                        rawTextCountBeforeCurser++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes itself so that setText below does not re-enter this watcher; it is added
                // back at the end of the method.
                editText.removeTextChangedListener(this);

                String oldString = s.toString();

                // Strips every literal character of the mask from the text so only the raw input
                // remains. For example, "1234-5" becomes "12345".
                for (int i=0; i<mask.replace("*","").length(); i++) {
                    oldString = oldString.replace(mask.replace("*","").substring(i, i + 1), "");
                }

                // Cursor position after the edit, still measured in the formatted text.
                int oldCurser = editText.getSelectionStart();
                String newString = "";
                int idxOldString = 0;
                int rawTextCount = 0;
                String lastChar = "";

                // Walks the mask. Each '*' takes the next raw character and each literal is
                // copied, counting it when it lies before the old cursor. The loop stops once the
                // raw characters run out, and raw characters beyond the mask length are dropped.
                for (int idx = 0; idx < mask.length(); idx++) {
                    String newChar = mask.substring(idx, idx + 1);
                    lastChar = newChar;

                    if (newChar.equals("*")) {

                        try {
                            newString += oldString.substring(idxOldString, idxOldString + 1);
                            idxOldString++;
                        }
                        catch (Exception ex) {break;}
                        // Looks ahead for another raw character. When there is none, the substring
                        // throws and the loop breaks, so no separator is added after the last
                        // digit. For example, raw "1234" gives "1234" and not "1234-", while
                        // "12345" gives "1234-5".
                        try {
                            if (! oldString.substring(idxOldString, idxOldString + 1).equals("")) {

                            } else {break;}
                        }
                        catch (Exception ex) {break;}
                    } else {
                        newString += newChar;
                        if (idx < oldCurser) {
                            rawTextCount++;
                        }
                    }

                }

                // Trims the last character when the final mask position examined is a literal;
                // with a mask that ends in '*', the loop never ends on a literal.
                if (! lastChar.equals("") && ! lastChar.equals("*")) {
                    newString = newString.substring(0, newString.length() - 1);
                }

                editText.setText(newString);

                try {
                    // Moves the cursor by the change in separators before it. For example, typing
                    // the fifth digit into "1234" with the cursor at 4: the count before is 0, the
                    // cursor after the edit is 5, the result "1234-5" has one dash before index 5,
                    // and so the selection becomes 5 + 1 = 6.
                    editText.setSelection(oldCurser + (rawTextCount - rawTextCountBeforeCurser));
                } catch (Exception ex) {
                    // A position outside the text falls back to the end of the new string.
                    editText.setSelection(newString.length());
                }

                editText.addTextChangedListener(this);
            }

        });

    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so the result is rounded.
     * For example, 206 dp at density 2.0 gives 412.5, which becomes 412 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }
	
	/**
	 * Checks the source length, then the destination length, then the amount parse, then the
	 * minimum amount. The first failure is shown as a toast. Valid input goes to one of the two
	 * payment routes.
	 */
	void onPayClicked() {
        String error = null;
        if (cardNumber.length() < 16) {
            error = "لطفا شماره کارت مبدا را به درستی وارد نمایید";
        } else if (destCardNumber.length() < 16) {
            error = "لطفا شماره کارت مقصد را به درستی وارد نمایید";
        } else {
            // The amount error is assigned up front so the parse-failure branch can toast it
            // directly.
            error = "مبلغ صحیح نمیباشد";
            int amount;
            try {
                // Removes both ASCII commas and Arabic commas before parsing; empty text or a
                // value beyond the int range fails here.
                amount = Integer.parseInt(priceEditText.getText().toString().replace(",", "").replace("،", ""));
            } catch (Exception e) {
                showToast(error);
                return;
            }
            // Amounts below 1000 are rejected.
            if (amount < 1000)
                error = "حداقل مبلغ رعایت نشده است";
            else {
                // Source cards starting with this prefix go to SadadPay.setup_cardtocard instead
                // of the card holder inquiry. Setup exceptions are printed and shown to the user
                // as a toast.
                if (cardNumber.startsWith("603799")) {

                    try {
                        SadadPay.setup_cardtocard(QuanorenApplication.getCurrentActivity(), "24043113",
                                "000000140329933", AppPreferences.getInstance().getMySimCardNumber());
                    } catch (NullActivityException | PhoneNumberException | MerchantIdException | TerminalIdException e) {
                        e.printStackTrace();
                        showToast("خطا در اتصال به درگاه پرداخت");
                    }
                } else
                    sendCardToCardRequest();
                // Both payment routes return here, so the toast at the end runs only for
                // validation errors.
                return;
            }
        }
        showToast(error);
    }

    /**
     * Keeps each saved number whose dash-stripped form starts with cardNumber; an empty cardNumber
     * matches every entry. It returns before loadPans has run, and it hides the list only when no
     * source numbers are saved at all.
     */
    void updateSourceSuggestions() {
        List<PanMatch> filteredPans = new ArrayList<>();
        if(sourcePans == null)
            return;
        for(int i=0;i<sourcePans.size();i++) {
            if(sourcePans.get(i).getPan().replace("-","").startsWith(cardNumber))
                filteredPans.add(new PanMatch(sourcePans.get(i), cardNumber));
        }
        if(sourcePans.size() == 0) {
            setListVisibility(View.GONE);
            return;
        }
        suggestionAdapter.setItems(filteredPans);
        suggestionAdapter.notifyDataSetChanged();
        setListVisibility(View.VISIBLE);
        // With more than three matches the list height is fixed at 206 dp and a scrollbar is
        // enabled; otherwise the list wraps its content. For example, five matches give 206 dp.
        if(filteredPans.size() > 3) {
            ViewGroup.LayoutParams params = suggestionList.getLayoutParams();
            int displayHeight = dpToPx(206);
            params.height = displayHeight;
            suggestionList.setLayoutParams(params);
            suggestionList.requestLayout();
            suggestionList.setVerticalScrollBarEnabled(true);
        } else {
            ViewGroup.LayoutParams params = suggestionList.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            suggestionList.setLayoutParams(params);
            suggestionList.requestLayout();
        }
    }

    /**
     * Same filtering for the destination field. The adapter is shared, so whichever field filtered
     * last owns the list contents.
     */
    void updateDestSuggestions() {
        List<PanMatch> filteredPans = new ArrayList<>();
        if(destPans == null)
            return;
        for(int i=0;i<destPans.size();i++) {
            if(destPans.get(i).getPan().replace("-","").startsWith(destCardNumber))
                filteredPans.add(new PanMatch(destPans.get(i), destCardNumber));
        }
        if(destPans.size() == 0) {
            setListVisibility(View.GONE);
            return;
        }
        suggestionAdapter.setItems(filteredPans);
        suggestionAdapter.notifyDataSetChanged();
        setListVisibility(View.VISIBLE);
        if(filteredPans.size() > 3) {
            ViewGroup.LayoutParams params = suggestionList.getLayoutParams();
            int displayHeight = dpToPx(206);
            params.height = displayHeight;
            suggestionList.setLayoutParams(params);
            suggestionList.requestLayout();
            suggestionList.setVerticalScrollBarEnabled(true);
        } else {
            ViewGroup.LayoutParams params = suggestionList.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            suggestionList.setLayoutParams(params);
            suggestionList.requestLayout();
        }
    }

    /**
     * Requires loadPans to have filled sourcePans and destPans. Each number is appended only when
     * not already present, and a list is persisted as JSON only when it grew and the fragment is
     * not detached. The stored numbers have no dashes because they come from the stripped fields.
     */
    void savePans() {
        String sourcePan = cardNumber;
        PanItem smp = new PanItem();
        smp.setPan(sourcePan);
        if (! containsPan(sourcePans, smp)) {
            sourcePans.add(smp);
            if (!isDetached())
                MiscUtils.setPreference(getActivity(), "source_pans", new Gson().toJson(sourcePans));
        }

        String destPan = destCardNumber;
        PanItem dmp = new PanItem();
        dmp.setPan(destPan);
        if (! containsPan(destPans, dmp)) {
            destPans.add(dmp);
            if (!isDetached())
                MiscUtils.setPreference(getActivity(), "dest_pans", new Gson().toJson(destPans));
        }
    }

    /**
     * Gson returns null for a missing preference, so both lists fall back to empty ones. It then
     * creates the shared adapter with no items and attaches it to the list.
     */
    void loadPans() {
        Type type = new TypeToken<ArrayList<PanItem>>() {
        }.getType();
        String pansJson = MiscUtils.getPreference(getActivity(), "source_pans");
        sourcePans = new Gson().fromJson(pansJson, type);
        if (sourcePans == null)
            sourcePans = new ArrayList<>();
        pansJson = MiscUtils.getPreference(getActivity(), "dest_pans");
        destPans = new Gson().fromJson(pansJson, type);
        if (destPans == null)
            destPans = new ArrayList<>();

        suggestionAdapter = new PanMatchAdapter(getActivity(), new ArrayList<PanMatch>());
        suggestionList.setAdapter(suggestionAdapter);
    }

    /**
     * Kept in a field so that both Retrofit callbacks can dismiss the dialog opened by the
     * request.
     */
    private ProgressDialog progressDialog;
    /**
     * Shows a progress dialog, builds a card-holder inquiry from the two numbers and the price,
     * and sends it asynchronously; the outcome is handled only in the callbacks.
     */
    public void sendCardToCardRequest()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("در حال دریافت اطلاعات...");
        progressDialog.show();


        // Built before the request and declared final so that the failure callback and the
        // exception path of the success callback can show the same dialog.
        final MessageDialog onError = new MessageDialog.Builder(getActivity())
                .setTitle("خطا")
                .setMessage("استعلام با خطا مواجه شد...")
                .setIcon(R.drawable.info_blue_new)
                .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                        dialog.dismiss();

                    }
                }).create();




        // The destination number is the first argument and the source number the fifth, with three
        // fixed strings between them; the amount comes from getPrice on the price field.
        Card2CardModel ss = new Card2CardModel(this.destCardNumber, "12345", "1234", "9912", this.cardNumber,
                this.priceEditText.getPrice());

        Log.d("Card2CardModel", "card holder inquiry sent");


        ApiClient.getApiService().getCardHolder(ss).enqueue(new Callback<Card2CardModelResponce>() {
            @Override
            public void onResponse(retrofit2.Call<Card2CardModelResponce> call, Response<Card2CardModelResponce> response) {
                Log.e("response", "card holder inquiry response code " + response.code());
                // The dismiss is guarded because the dialog may already be closed.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Success needs an HTTP success, a non-null first and last name, and the status
                // "success".
                if (response.isSuccessful() && null != response.body().getFirstName() &&
                        null != response.body().getLastName() &&
                        response.body().getStatus().equals("success")) {

                    // Numbers are saved only after a successful inquiry, so only inquired pairs
                    // become suggestions.
                    savePans();
                    // The holder name is joined as first name, a space and last name, and the
                    // amount is sent as text without separators. Any exception, including a failed
                    // cast of the activity, shows the generic error unless the activity is
                    // finishing.
                    try {
                        ((CardToCardActivity) getActivity()).showCardTransfer(
                                response.body().getFirstName() + " " + response.body().getLastName(),
                                destCardNumber,
                                priceEditText.getText().toString().replace(",","").replace("،",""),
                                cardNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!((android.support.v7.app.AppCompatActivity) getActivity()).isFinishing())
                            onError.show();
                    }
                } else {
                    Log.i("ERROR", "card holder inquiry failed with response code " + response.code());
                    // Appends the server's message to the error text when a body is present.
                    MessageDialog sam = new MessageDialog.Builder(getContext())
                            .setTitle("خطا")
                            .setMessage("استعلام با خطا مواجه شد...\n"
                                    + (response.body() != null ? response.body().getMessage() : ""))
                            .setIcon(R.drawable.info_blue_new)
                            .setPositiveButton("بستن", new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    sam.show();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<Card2CardModelResponce> call, Throwable t) {
                // A network failure closes the progress dialog, shows the generic error and logs
                // the throwable as JSON.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                onError.show();
                Log.i("ERROR", new Gson().toJson(t));
            }
        });
    }



	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_card_to_card, container, false);
		// The views are looked up by id below.
		ButterKnife.bind(this, rootView);

        priceClearButton = (ImageView) rootView.findViewById(R.id.iv_price_clear);

        priceClearLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price_delete);

		suggestionList = (RecyclerView)rootView.findViewById(R.id.list);
        priceEditText = (DpEditTextPrice) rootView.findViewById(R.id.et_price_amount);
        payButton = (DpButton) rootView.findViewById(R.id.wallet_btn_pay_button);
        banksList = (RecyclerView) rootView.findViewById(R.id.card2card_banks);

        dismissButton = (ImageView) rootView.findViewById(R.id.declick);
        DpEditTextNumber card1 = (DpEditTextNumber) rootView.findViewById(R.id.card_edit_1);
        ImageView card1logo = (ImageView) rootView.findViewById(R.id.img_bank_card);
        ImageView card1deletebuttun = (ImageView) rootView.findViewById(R.id.img_delete_card_entry);


        priceEditText.setRelativeLayout(priceClearLayout);
        // Reset so that the validation and filtering code sees empty strings before any input.
        cardNumber = "";
        destCardNumber = "";
        // Called on every view creation, but the static flag inside it limits the request to one.
        fetchPromotion();
        sourceCardValid = false;
        destCardValid = false;

        priceClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEditText.setText("");
            }
        });

		// Shows the cached bank list straight away; the network request below replaces it and
		// refreshes the cache.
		String banksString = MiscUtils.getPreference(getActivity(), "banks");
		if (banksString != null && (! "".equals(banksString))) {
			Type type = new TypeToken<List<Banks>>() {
			}.getType();
			List<Banks> banks = new Gson().fromJson(banksString, type);
			BankAdapter adapter = new BankAdapter(getActivity(), banks);
			banksList.setAdapter(adapter);

		}
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListVisibility(View.GONE);
            }
        });

        BaseRequestModel requestModel = new BaseRequestModel();
        ApiClient.getApiService().getBankList(requestModel).enqueue(new Callback<List<Banks>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Banks>> call, Response<List<Banks>> response) {
                Log.e("response", new Gson().toJson(response));
                if (response.isSuccessful() && null != response.body() && response.body().size() > 0) {
                    BankAdapter bankAdapter = new BankAdapter(getActivity(), response.body());
                    // The cache is written only while the fragment is attached to a live activity,
                    // but the new adapter is set regardless.
                    if (!isDetached() && null != getActivity() && !getActivity().isFinishing())
                        MiscUtils.setPreference(getActivity(), "banks", new Gson().toJson(response.body()));
                    banksList.setAdapter(bankAdapter);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<List<Banks>> call, Throwable t) {
                Log.i("ERROR", new Gson().toJson(t));
            }
        });



	    payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPayClicked();
			}
		});
        card1deletebuttun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                card1.setText("");
                card1.requestFocus();
            }
        });
        // On focus, places the list at card 1, filters the source numbers and points the shared
        // adapter's click callback at card 1; losing focus hides the list.
        OnFocusChangeListener listener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    positionSuggestions(card1, 1);
                    updateSourceSuggestions();
                    suggestionAdapter.setItemClickListener(new CallBackItemClick() {
                        @Override
                        public void clicked(final PanItem item) {
                            card1.setText(item.getPan());
                            // setText fires the watcher below, whose zero-delay update calls
                            // updateSourceSuggestions and would show the list again; hiding after
                            // 150 ms lets the hide run after that update.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setListVisibility(View.GONE);
                                }
                            }, 150);
                        }
                    });
                } else {
                    positionSuggestions(null,0);
                }
            }
        };

        card1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting with zero delay defers the work until the mask watcher, added later, has
                // reformatted the text, so the code reads the masked value.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Seven formatted characters, such as "1234-56", hold six digits, which is
                        // enough to look up the bank logo.
                        if (card1.getText().toString().length() >= 7 ) {
                            int logo = BankCardUtils.getBankLogo(card1.getText().toString());
                            if(logo > 0) {
                                sourceCardValid = true;
                                // Checks cardNumber, which still holds the value from before this
                                // update because it is reassigned further down; exceptions from
                                // the setup are only printed.
                                if (cardNumber.startsWith("603799")) {
                                    try {
                                        SadadPay.setup_cardtocard(QuanorenApplication.getCurrentActivity(), "24043113",
                                                "000000140329933", AppPreferences.getInstance().getMySimCardNumber());
                                    } catch (NullActivityException e) {
                                        e.printStackTrace();
                                    } catch (PhoneNumberException e) {
                                        e.printStackTrace();
                                    } catch (MerchantIdException e) {
                                        e.printStackTrace();
                                    } catch (TerminalIdException e) {
                                        e.printStackTrace();
                                    }

                                }
                                card1logo.setImageResource(logo);

                            }

                        } else {
                            sourceCardValid = false;
                            card1logo.setImageResource(R.drawable.banck_card);
                        }
                        // Stored without dashes before filtering, so it matches the stripped saved
                        // numbers.
                        cardNumber = card1.getText().toString().replace("-", "");
                        updateSourceSuggestions();
                    }
                }, 0);

            }
        });


        // The mask inserts a dash after every four digits and allows at most 16 digits.
        applyCardMask("****-****-****-****", card1);
        card1.setOnFocusChangeListener(listener);



        DpEditTextNumber card2 = (DpEditTextNumber) rootView.findViewById(R.id.card_edit_2);
        ImageView card2logo = (ImageView) rootView.findViewById(R.id.img_bank_card_2);

        ImageView card2deletebuttun = (ImageView) rootView.findViewById(R.id.img_delete_card_entry_2);
        card2deletebuttun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                card2.setText("");
                card2.requestFocus();
            }
        });

        // Same focus handling as card 1, filling card 2 and filtering the destination numbers.
        OnFocusChangeListener listener2 = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    positionSuggestions(card2,2);
                    updateDestSuggestions();
                    suggestionAdapter.setItemClickListener(new CallBackItemClick() {
                        @Override
                        public void clicked(final PanItem item) {
                            card2.setText(item.getPan());
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setListVisibility(View.GONE);
                                }
                            }, 150);
                        }
                    });
                } else {
                    positionSuggestions(null,0);
                }
            }
        };

        card2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (card2.getText().toString().length() >= 7 ) {
                            int logo = BankCardUtils.getBankLogo(card2.getText().toString());
                            // The logo and the flag are set only while destCardValid is false;
                            // below seven characters the flag resets and the generic card image
                            // returns.
                            if (logo > 0 && !destCardValid) {
                                destCardValid = true;
                                card2logo.setImageResource(logo);
                            }
                        } else {
                            destCardValid = false;
                            card2logo.setImageResource(R.drawable.banck_card);
                        }
                        destCardNumber = card2.getText().toString().replace("-", "");
                        updateDestSuggestions();
                    }
                }, 0);
            }
        });


        applyCardMask("****-****-****-****", card2);
        card2.setOnFocusChangeListener(listener2);

        // Runs last and creates suggestionAdapter, which the focus listeners and the posted
        // watcher updates use.
        loadPans();

		return rootView;
	}
}
