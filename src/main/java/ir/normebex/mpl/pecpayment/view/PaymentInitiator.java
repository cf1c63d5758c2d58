package ir.normebex.mpl.pecpayment.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ir.normebex.mpl.pecpayment.R;
import ir.normebex.mpl.pecpayment.core.callback.PaymentCallback;
import ir.normebex.mpl.pecpayment.core.callback.ResultCallback;
import ir.normebex.mpl.pecpayment.core.callback.StatusCallback;
import ir.normebex.mpl.pecpayment.core.crypto.RsaHelper;
import ir.normebex.mpl.pecpayment.model.AppConfig;
import ir.normebex.mpl.pecpayment.model.BillInfo;
import ir.normebex.mpl.pecpayment.model.NameValue;
import ir.normebex.mpl.pecpayment.model.ResponseEnvelope;
import ir.normebex.mpl.pecpayment.view.adapter.BankCardAdapter;
import ir.normebex.mpl.pecpayment.view.adapter.FinalResponseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Pays one order by card. Started for a result with the extras Token and OrderID (and Type, TSPEnabled).
 * The token is sent to the gateway, which answers the amount, the merchant and the RSA key that
 * PIN2 and CVV2 are encrypted with. The card number is typed with the system keyboard, the secrets on
 * the KeyboardView. The gateway's answer is listed row by row; a paid order returns resultCode 1 with
 * the extra enData (the gateway's completion data as JSON), anything else RESULT_CANCELED.
 */
public class PaymentInitiator extends Activity {

    //Result Code Of A Paid Order.
    public static final int RESULT_PAID = 1;

    private static final int TIMEOUT = 30000;

    //Saved Cards Of The Payer.
    private static final String CARDS_PREFERENCES = "pec_cards";
    private static final String CARDS_KEY = "cards";

    private String token;
    private String orderId;

    //Modulus And Exponent Of The Gateway Key.
    private HashMap<String, String> rsaKey;

    private TextView merchantText;
    private TextView amountText;
    private TextView statusText;
    private ScrollView scrollView;
    private AutoCompleteTextView cardInput;
    private ImageView bankLogo;
    private LinearLayout logoContainer;
    private KeyboardView keyboard;
    private Button payButton;
    private ListView resultList;
    private Button returnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pec_payment_initiator);

        //KeyboardView Scrolls This View When Its Pad Opens, So It Is Set Before Any Field Takes Focus.
        scrollView = (ScrollView) findViewById(R.id.pec_scroll);
        ScrollHolder.scrollView = scrollView;

        merchantText = (TextView) findViewById(R.id.pec_merchant_name);
        amountText = (TextView) findViewById(R.id.pec_amount);
        statusText = (TextView) findViewById(R.id.pec_status);
        cardInput = (AutoCompleteTextView) findViewById(R.id.pec_card_number);
        bankLogo = (ImageView) findViewById(R.id.pec_bank_logo);
        logoContainer = (LinearLayout) findViewById(R.id.pec_logo_container);
        keyboard = (KeyboardView) findViewById(R.id.pec_keyboard);
        payButton = (Button) findViewById(R.id.pec_pay);
        resultList = (ListView) findViewById(R.id.pec_result_list);
        returnButton = (Button) findViewById(R.id.pec_return);

        //The Gateway's Server Is A Setting Of The Build.
        AppConfig.getInstance().setBaseUrl(getString(R.string.pec_base_url));

        token = getIntent().getStringExtra("Token");
        orderId = getIntent().getStringExtra("OrderID");

        if (CardNumberWatcher.isRooted()) {
            Toast.makeText(this, R.string.pec_rooted, Toast.LENGTH_LONG).show();
            resultCallback.onCancel(RESULT_CANCELED);
            return;
        }

        // CVV2 and expiry are asked for every card (keepKeyboard), so no prefix list is needed
        cardInput.addTextChangedListener(new CardNumberWatcher(cardInput, bankLogo, true, new ArrayList<String>(), keyboard, logoContainer));

        //Saved Cards Are Offered When The Empty Card Field Is Tapped.
        final BankCardAdapter cardAdapter = new BankCardAdapter(this, R.layout.pec_item_bank_card, savedCards());
        cardInput.setAdapter(cardAdapter);
        cardInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInput.getText().length() == 0 && cardAdapter.getCount() > 0) {
                    cardInput.showDropDown();
                }
            }
        });
        cardInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardInput.setText(((BillInfo) cardAdapter.getItem(position)).getBillNumber());
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        requestToken();
    }

    /**
     * Shows the order (amount and merchant) once the gateway accepts the token.
     */
    private final StatusCallback statusCallback = new StatusCallback() {
        @Override
        public void onStart(int timeout) {
            statusText.setText(R.string.pec_loading);
            payButton.setEnabled(false);
        }

        @Override
        public void onSuccess(ResponseEnvelope response, String message, int code) {
            JSONObject payload = (JSONObject) response.getPayload();
            rsaKey = RsaHelper.parseRsaKey(payload.optString("key"));
            merchantText.setText(getString(R.string.pec_merchant, payload.optString("merchantName")));
            amountText.setText(getString(R.string.pec_amount, String.format(Locale.US, "%,d", payload.optLong("amount"))));
            statusText.setText(message);
            payButton.setEnabled(true);
        }
    };

    /**
     * A refused token leaves nothing to pay: its message is shown and the screen can only be left.
     */
    private final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onError(ResponseEnvelope response, String message, int code) {
            showResult(message, new ArrayList<NameValue>());
        }

        @Override
        public void onCancel(int code) {
            setResult(code);
            finish();
        }
    };

    /**
     * Lists the gateway's answer to the payment and sets the result the caller reads.
     */
    private final PaymentCallback paymentCallback = new PaymentCallback() {
        @Override
        public void onProgress(int percent) {
            statusText.setText(R.string.pec_paying);
            payButton.setEnabled(false);
        }

        @Override
        public void onComplete(ResponseEnvelope resultPayment, String message, int code, ArrayList<NameValue> body, boolean isOk, int errorCode) {
            if (isOk) {
                JSONObject enData = ((JSONObject) resultPayment.getPayload()).optJSONObject("enData");
                Intent data = new Intent();
                data.putExtra("enData", enData.toString());
                setResult(RESULT_PAID, data);
                saveCard(cardInput.getText().toString());
            } else {
                setResult(RESULT_CANCELED);
            }
            showResult(message, body);
        }
    };

    /**
     * Hides the form and shows the message, the rows and the return button.
     */
    private void showResult(String message, ArrayList<NameValue> rows) {
        keyboard.hideKeyboard();
        scrollView.setVisibility(View.GONE);
        statusText.setText(message);
        resultList.setAdapter(new FinalResponseAdapter(this, this, rows));
        resultList.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The Result Was Set With The Answer.
                finish();
            }
        });
    }

    /**
     * Sends the token and order id; the answer comes to onToken.
     */
    private void requestToken() {
        statusCallback.onStart(TIMEOUT);
        final JSONObject body = new JSONObject();
        try {
            body.put("Token", token);
            body.put("OrderID", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send("token", body);
    }

    /**
     * The token's answer: an order to pay, or a refusal (or no answer) that leaves nothing to pay.
     */
    private void onToken(ResponseEnvelope answer) {
        if (answer == null) {
            resultCallback.onError(null, getString(R.string.pec_error_network), -1);
        } else if (answer.getResultCode() == 0 && answer.getPayload() != null) {
            statusCallback.onSuccess(answer, answer.getMessage(), answer.getResultCode());
        } else {
            resultCallback.onError(answer, answer.getMessage(), answer.getResultCode());
        }
    }

    /**
     * Checks the card and the keyboard's fields, then sends them with PIN2 and CVV2 encrypted by the
     * gateway's key; the answer comes to onPaid.
     */
    private void pay() {
        String cardNumber = cardInput.getText().toString().replace("-", "");
        String pin2 = keyboard.getPassword();
        String cvv2 = keyboard.getCvv2();
        String year = keyboard.getYear();
        String month = keyboard.getMonth();

        //Card Number Is 16 Digits, Shown In Four Groups.
        if (!cardNumber.matches("\\d{16}")) {
            Toast.makeText(this, R.string.pec_error_card, Toast.LENGTH_LONG).show();
            return;
        }
        if (!pin2.matches("\\d{5,12}")) {
            Toast.makeText(this, R.string.pec_error_pin2, Toast.LENGTH_LONG).show();
            return;
        }
        if (!cvv2.matches("\\d{3,4}")) {
            Toast.makeText(this, R.string.pec_error_cvv2, Toast.LENGTH_LONG).show();
            return;
        }
        if (!year.matches("\\d{2}") || !month.matches("\\d{2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
            Toast.makeText(this, R.string.pec_error_expire, Toast.LENGTH_LONG).show();
            return;
        }
        keyboard.hideKeyboard();
        paymentCallback.onProgress(0);

        final JSONObject body = new JSONObject();
        try {
            body.put("Token", token);
            body.put("OrderID", orderId);
            body.put("CardNumber", cardNumber);
            body.put("Pin2", RsaHelper.encrypt(pin2, rsaKey.get("Modulus"), rsaKey.get("Exponent")));
            body.put("Cvv2", RsaHelper.encrypt(cvv2, rsaKey.get("Modulus"), rsaKey.get("Exponent")));
            body.put("ExpireYear", year);
            body.put("ExpireMonth", month);
        } catch (Exception e) {
            e.printStackTrace();
            paymentCallback.onComplete(null, getString(R.string.pec_error_network), -1, new ArrayList<NameValue>(), false, -1);
            return;
        }
        send("pay", body);
    }

    /**
     * The payment's answer, with its rows, goes to paymentCallback.
     */
    private void onPaid(ResponseEnvelope answer) {
        if (answer == null) {
            paymentCallback.onComplete(null, getString(R.string.pec_error_network), -1, new ArrayList<NameValue>(), false, -1);
            return;
        }
        //Rows Of The Answer, Name And Value.
        ArrayList<NameValue> rows = new ArrayList<>();
        JSONObject payload = (JSONObject) answer.getPayload();
        JSONArray array = payload == null ? null : payload.optJSONArray("rows");
        for (int i = 0; array != null && i < array.length(); i++) {
            NameValue row = new NameValue();
            row.setName(array.optJSONObject(i).optString("name"));
            row.setValue(array.optJSONObject(i).optString("value"));
            rows.add(row);
        }
        boolean isOk = answer.getResultCode() == 0 && payload != null && payload.optJSONObject("enData") != null;
        String message = answer.getTitle().length() == 0 ? answer.getMessage() : answer.getTitle() + "\n" + answer.getMessage();
        paymentCallback.onComplete(answer, message, answer.getResultCode(), rows, isOk, isOk ? 0 : answer.getResultCode());
    }

    /**
     * Posts on a worker thread; the answer (null when there is none) is handed on on the UI thread.
     */
    private void send(final String path, final JSONObject body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseEnvelope response = null;
                try {
                    response = post(path, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ResponseEnvelope answer = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals("token")) {
                            onToken(answer);
                        } else {
                            onPaid(answer);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the body as JSON to the gateway's base url + path and reads its answer as a
     * ResponseEnvelope whose payload is a JSONObject. Runs on a worker thread.
     */
    private ResponseEnvelope post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getInstance().getBaseUrl() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                text.write(buffer, 0, n);
            }
            in.close();

            JSONObject json = new JSONObject(text.toString("UTF-8"));
            ResponseEnvelope response = new ResponseEnvelope();
            response.setResultCode((short) json.optInt("resultCode", -1));
            response.setTitle(json.optString("title"));
            response.setMessage(json.optString("message"));
            response.setPayload(json.optJSONObject("payload"));
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Cards paid with before, as BankCardAdapter rows: label, card number and logo.
     */
    private ArrayList<BillInfo> savedCards() {
        ArrayList<BillInfo> cards = new ArrayList<>();
        for (String card : getSharedPreferences(CARDS_PREFERENCES, MODE_PRIVATE).getStringSet(CARDS_KEY, new HashSet<String>())) {
            BillInfo billInfo = new BillInfo();
            billInfo.setPayerName(getString(R.string.pec_saved_card));
            billInfo.setBillNumber(card);
            billInfo.setAmount(R.drawable.default_bank_pec);
            cards.add(billInfo);
        }
        return cards;
    }

    /**
     * Keeps a card that paid, for the next payment.
     */
    private void saveCard(String card) {
        SharedPreferences preferences = getSharedPreferences(CARDS_PREFERENCES, MODE_PRIVATE);
        Set<String> cards = new HashSet<>(preferences.getStringSet(CARDS_KEY, new HashSet<String>()));
        cards.add(card);
        preferences.edit().putStringSet(CARDS_KEY, cards).apply();
    }
}
