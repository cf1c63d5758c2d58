/*
 * Keeps the app's saved state in an encrypted preference store, reached through a lazily built
 * singleton. The constructor builds the store's password from a random key and a device-derived
 * suffix, both held in plain shared preferences. It then runs a one-time migration that copies the
 * old plain entries into the encrypted store and wipes them. Most values are written as Gson JSON
 * strings under fixed keys through one shared editor; getters parse them back and return null or
 * an empty list when nothing usable is stored. The API token, configuration and insurance data are
 * also cached in fields, so later reads can skip the store.
 */
package ir.quanoren.sdt.quanorenApp.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import ir.quanoren.sdt.quanorenApp.models.ChargeActivitySaveStateModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FAQListResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.IdenticalBillModel;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.models.SimChargeConfiguration;
import ir.quanoren.sdt.quanorenApp.models.TransactionResponseModel;
import ir.quanoren.sdt.quanorenApp.utils.ConfigManager;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.RandomText;
import ir.quanoren.sdt.quanorenApp.utils.SecurityUtils;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance per process, created by getInstance; every accessor reads from encryptedPrefs and
 * writes through the shared editor, so callers never touch either store directly.
 */
public class AppPreferences {
    private static AppPreferences instance;
    /**
     * Cached string form of the remember-wallet-password flag; null until the first lookup, and
     * reset to null by refreshRememberedWalletPassword so the next read goes back to the store.
     */
    private String walletPassword;
    /**
     * Single editor reused by every write; each put is followed by apply, so writes are queued
     * asynchronously rather than flushed on the calling thread.
     */
    private final EncryptedPreferences.EncryptedEditor editor;
    /**
     * Plain store that, once the migration has run, holds only the encryption key and suffix.
     */
    private SharedPreferences prefs;
    private EncryptedPreferences encryptedPrefs;
    /**
     * In-memory copy of the API token; an empty value makes getApiToken fall back to the stored
     * token.
     */
    private String apiToken = "";
    /**
     * Filled by saveConfiguration or the first successful getConfiguration, and from then on
     * returned without rereading the store.
     */
    private ConfigResponseModel configuration;
    private Insurance insurance;

    /**
     * Each constant names the storage key of its favorites list. Bill and WalletCharge share one
     * label, so they read and write the same list.
     */
    public enum FavoriteType {
        SimCharge("simchargefavorites"),
        WalletCharge("walletfavorites"),
        Bill("walletfavorites"),
        Buy("buyfavorites"),
        Charity("charityfavorites"),
        Insurance("insurance_info"),
        InsuranceFavorite("insurance_favorite"),
        Internet("internet_favorites"),
        ;

        private String label;

        FavoriteType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Private, so the only path to an instance is getInstance; building it performs the migration
     * before any accessor can run.
     */
    private AppPreferences() {
        prefs = QuanorenApplication.getAppContext().getSharedPreferences("quanoren_app_prefrences",Context.MODE_PRIVATE);

        // The key is generated once and saved with commit, which writes synchronously, so it is on
        // disk before the encrypted store is built with it.
        String key = prefs.getString("encryption", null);
        if (key == null) {
            key = RandomText.randomString(10, 30).toString();
            prefs.edit().putString("encryption", key).commit();
        }

        String suffix = prefs.getString("encryption_suffix", null);
        // Computed once and then reused from the store, so later changes in the Build values
        // cannot alter the password.
        if (suffix == null) {
            suffix = deviceKeySuffix();
            prefs.edit().putString("encryption_suffix", suffix).commit();
        }

        // The store gets the stored random key with the stored device suffix appended; both are
        // kept in plain prefs so the key string stays the same across launches.
        encryptedPrefs = new EncryptedPreferences.Builder(QuanorenApplication.getAppContext())
                .withEncryptionPassword(key + suffix)
                .withPreferenceName("quanoren_app_enc_prefrences")
                .withSaveAsSingleton(true)
                .build();
        editor = encryptedPrefs.edit();

        // Runs last because it needs both encryptedPrefs and editor to exist.
        migrateImport();
    }

    /**
     * Runs only while the import flag is missing or true; after the first pass it returns at once.
     */
    private void migrateImport(){
        if(!encryptedPrefs.getBoolean("import",true))
            return;

        // The plain entries are copied before the flag is written, so a pass interrupted here runs
        // again on the next launch.
        encryptedPrefs.importSharedPreferences(prefs, false, false);
        editor.putBoolean("import",false).apply();

        // Read before the clear so the random key and device suffix survive; the constructor needs
        // them on the next launch.
        String key = prefs.getString("encryption", null);
        String suffix = prefs.getString("encryption_suffix", null);
        // The clear and the rewrite are two commits: the first wipes every plain entry, the second
        // restores only the two values the password is built from.
        prefs.edit().clear().commit();
        prefs.edit().putString("encryption", key).putString("encryption_suffix", suffix).commit();
    }

    /**
     * Adds the last digit of five Build string lengths, giving a number from 0 to 45 as text. For
     * example, lengths 12, 7, 11, 9 and 6 give 2+7+1+9+6 = 25, stored as "25".
     */
    private String deviceKeySuffix() {
        return String.valueOf((Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.MANUFACTURER.length() % 10));
    }

    /**
     * Double-checked creation inside a synchronized method; the method lock already serializes
     * callers, and the inner block takes the class lock a second time.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null)
            synchronized (AppPreferences.class) {
                if (instance == null)
                    instance = new AppPreferences();
            }
        return instance;
    }

    /**
     * Returns null both when nothing is stored and when the JSON does not parse.
     */
    public SimChargeConfiguration getOneTimeSimChargeConfiguration() {
        SimChargeConfiguration result;
        Gson gson;
        try {
            String data = encryptedPrefs.getString("one_time_sim_charge", "");
            if (data.equals(""))
                return null;
            gson = new Gson();
            result = gson.fromJson(data, SimChargeConfiguration.class);
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getOneTimeSimChargeData: ", e);
            return null;
        }
        return result;
    }

    /**
     * Generic reader for any value saved as JSON under a key; the caller casts the result to the
     * class it passed. Missing or empty values and malformed JSON both give null.
     */
    public Object getPartConfiguration(String key, Class _class) {
        try {
            String val = encryptedPrefs.getString(key, "");
            if (val.equals(""))
                return null;
            Gson gson = new Gson();
            Log.d("LatestPartConfig", val);
            return gson.fromJson(val, _class);
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getLatestPartConfiguration: ", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a mutable list, empty when the key holds nothing. Parse errors are not caught here
     * and reach the caller.
     */
    public synchronized ArrayList<FavoriteSimCardModel> getFavoriteSimCards(FavoriteType type) {
        String t = type.getLabel();
        ArrayList<FavoriteSimCardModel> fsc = new ArrayList<>(0);
        if (!t.equals("")) {
            String json = encryptedPrefs.getString(t, null);
            if (json != null && !json.isEmpty()) {

                Gson gson = new Gson();

                FavoriteSimCardModel[] infos = gson.fromJson(json, FavoriteSimCardModel[].class);
                fsc = new ArrayList<>(Arrays.asList(infos));
            }
        }

        return fsc;
    }

    /**
     * The position must be a valid index of the stored list; otherwise ArrayList.remove throws
     * before anything is saved.
     */
    public synchronized void removeBill(int position) {
        ArrayList<IdenticalBillModel> ib = getBills();
        if (ib == null) {
            ib = new ArrayList<>();
        }
        ib.remove(position);
        saveBills(ib);
    }

    public void saveChargeActivityState(ChargeActivitySaveStateModel csa) {
        try {
            Gson gson = new Gson();
            String data = gson.toJson(csa);
            editor.putString("charge_activity_state", data).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Serialization runs first, so if it throws, neither the cached field nor the store changes;
     * otherwise both are updated and getConfiguration returns the new value without parsing.
     */
    public void saveConfiguration(ConfigResponseModel configuration) {
        try {
            Gson gson = new Gson();
            String szc = gson.toJson(configuration);
            this.configuration = configuration;
            editor.putString("latest_configuration_fetched", szc).apply();
        } catch (Exception e) {
        }
    }

    public synchronized void saveFaqList(FAQListResponseModel faqList) {
        Gson gson = new Gson();
        String szc = gson.toJson(faqList);
        editor.putString("RecommendQuestions", szc).apply();
    }

    /**
     * A card is accepted only when its number passes ConfigManager.isValid and the list holds
     * fewer than nine entries, so this method never grows a list past nine; duplicates are not
     * checked. Otherwise an error dialog with the matching message is shown and nothing is saved.
     */
    public synchronized void addFavoriteSimCard(FavoriteSimCardModel card, FavoriteType type) {
        String error = "";
        if (ConfigManager.isValid(card.favorite_num)) {
            ArrayList<FavoriteSimCardModel> fsc = getFavoriteSimCards(type);
            if (fsc.size() < 9) {
                fsc.add(card);
                saveFavoriteSimCards(fsc, type);
                return;
            } else {
                error = "لیست علاقه مندی ها در این بخش پر شده است";
            }
        } else {
            error = "شماره همراه معتبر نیست";
        }
        DialogUtils.showLoginErrorDialog(error, "اخطار");
    }

    /**
     * Appends without checking whether an equal bill is already stored.
     */
    public synchronized void addBill(IdenticalBillModel ib) {
        ArrayList<IdenticalBillModel> ibs = getBills();
        if (ibs == null) {
            ibs = new ArrayList<>();
        }
        ibs.add(ib);
        saveBills(ibs);
    }

    /**
     * Serialization runs first, so if it throws, neither the cached insurance nor the store
     * changes.
     */
    public void saveInsurance(Insurance insurance) {
        try {
            Gson gson = new Gson();
            String szc = gson.toJson(insurance);
            this.insurance = insurance;
            editor.putString("insurance_configuration_fetched", szc).apply();
        } catch (Exception e) {
        }
    }

    public synchronized void saveQuickChargeConfiguration(PaySimChargeModel quickChargeConfiguration) {
        Gson gson = new Gson();
        String szc = gson.toJson(quickChargeConfiguration);
        editor.putString("quick_charge_configuration", szc).apply();
    }

    /**
     * A null profile is stored as an empty string, which getProfile reads back as null.
     */
    public void saveProfile(ProfileModel profile) {
        try {
            EncryptedPreferences.EncryptedEditor e;
            if (profile == null) {
                e = editor.putString("profile_data", "");
            } else {
                Gson gson = new Gson();
                String szc = gson.toJson(profile);
                e = editor.putString("profile_data", szc);
            }
            e.apply();
        } catch (Exception e) {
        }
    }

    public void saveOneTimeSimCharge(SimChargeConfiguration simChargeConfiguration) {
        try {
            Gson gson = new Gson();
            String szc = gson.toJson(simChargeConfiguration);
            editor.putString("one_time_sim_charge", szc).apply();
        } catch (Exception e) {
        }
    }

    public void saveTransaction(TransactionResponseModel transaction) {
        try {
            Gson gson = new Gson();
            String szc = gson.toJson(transaction);
            editor.putString("transaction", szc).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Stores any object as JSON under the given key; getPartConfiguration is the matching reader.
     */
    public void saveValue(Object value, String type) {
        try {
            Gson gson = new Gson();
            String szc = gson.toJson(value);
            editor.putString(type, szc).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Empty numbers are ignored, which is why resetSession clears this key through the editor
     * directly.
     */
    public synchronized void saveMySimCardNumber(String sim) {
        if (sim.isEmpty())
            return;

        editor.putString("my_sim_card_number", sim).apply();
    }

    public synchronized void saveFcmToken(String val, Context context) {
        editor.putString("fcm_token", val).apply();
    }

    /**
     * Null is stored as an empty string, which getMessages turns into an empty list.
     */
    public synchronized void saveMessages(ArrayList<NotiDataModel> messages) {
        String json = "";
        if (messages != null) {
            Gson gson = new Gson();
            json = gson.toJson(messages);
        }
        editor.putString("messages", json).apply();
    }

    /**
     * Replaces the whole list under the type's label; the add and remove methods both save through
     * here.
     */
    public synchronized void saveFavoriteSimCards(ArrayList<FavoriteSimCardModel> infos, FavoriteType type) {
        Gson gson = new Gson();
        String json = gson.toJson(infos);
        String key = type.getLabel();
        editor.putString(key, json).apply();
    }

    public synchronized void saveInsuranceProductCodes(List<String> infos) {
        Gson gson = new Gson();
        String json = gson.toJson(infos);
        editor.putString("insurance_product_code", json).apply();
    }

    public synchronized void setNotificationEnabled(boolean val) {
        editor.putBoolean("noti", val).apply();
    }

    public synchronized void setSendFcm(boolean val, Context context) {
        editor.putBoolean("send_fcm", val).apply();
    }

    /**
     * Defaults to false, unlike the notification and force-delete flags, which default to true.
     */
    public synchronized boolean isSendFcm(Context context) {
        return encryptedPrefs.getBoolean("send_fcm", false);
    }

    /**
     * Removal uses FavoriteSimCardModel.equals and drops only the first match; the list is saved
     * again even when nothing matched.
     */
    public synchronized void removeFavoriteSimCard(FavoriteSimCardModel card, FavoriteType type) {
        ArrayList<FavoriteSimCardModel> fsc = getFavoriteSimCards(type);
        if (fsc != null) {
            fsc.remove(card); // remove by obj
            saveFavoriteSimCards(fsc, type);
        }
    }

    public void saveDate(String message) {
        editor.putString("date", message).apply();
    }

    public void saveJiringiContacts(ArrayList<String> contacts) {
        Gson gson = new Gson();
        String szc = gson.toJson(contacts);
        editor.putString("jiringi_contacts", szc).apply();
    }

    public synchronized void setFirstRun(boolean val) {
        editor.putBoolean("first_run", val).apply();
    }

    public synchronized void setFcmForceDelete(boolean fcmForceDelete, Context context) {
        editor.putBoolean("fcm_force_delete", fcmForceDelete).apply();
    }

    public synchronized boolean isNotificationEnabled() {
        return encryptedPrefs.getBoolean("noti", true);
    }

    public synchronized boolean isFcmForceDelete(Context context) {
        return encryptedPrefs.getBoolean("fcm_force_delete", true);
    }

    public synchronized String getFcmToken(Context context) {
        return encryptedPrefs.getString("fcm_token", "");
    }

    public synchronized ArrayList<NotiDataModel> getMessages() {
        ArrayList<NotiDataModel> messages;
        String json = encryptedPrefs.getString("messages", null);
        if (json != null && !json.isEmpty()) {

            Gson gson = new Gson();

            NotiDataModel[] infos = gson.fromJson(json, NotiDataModel[].class);
            messages = new ArrayList<>(Arrays.asList(infos));
        } else {
            messages = new ArrayList<>();
        }

        return messages;
    }

    /**
     * The token is always cached in memory but persisted only when no password is set; with a
     * password the stored copy is blanked, so the token lasts only as long as the process.
     */
    public synchronized void setApiToken(String newApiToken) {
        this.apiToken = newApiToken;
        EncryptedPreferences.EncryptedEditor e;
        if (hasPassword()) {
            e = editor.putString("api_token", "");
        } else {
            e = editor.putString("api_token", newApiToken);
        }
        e.apply();
    }

    public synchronized void saveBills(ArrayList<IdenticalBillModel> ibs) {
        Gson gson = new Gson();
        String json = gson.toJson(ibs);
        editor.putString("bills", json).apply();
    }

    /**
     * Passing true drops the cached flag so the value is read again from the store.
     */
    public boolean refreshRememberedWalletPassword(boolean forRefresh) {
        if (forRefresh) {
            walletPassword = null;
        }
        return getRememberedWalletPassword();
    }

    /**
     * A missing or empty entry gives an empty list.
     */
    public ArrayList<String> getJiringiContacts() {
        String json = encryptedPrefs.getString("jiringi_contacts", null);
        if (json != null && !json.isEmpty()) {

            Gson gson = new Gson();

            String[] infos = gson.fromJson(json, String[].class);
            return new ArrayList<>(Arrays.asList(infos));
        }
        return new ArrayList<>();
    }

    /**
     * A non-empty password also blanks the stored API token, in line with setApiToken, which will
     * not persist a token while a password exists.
     */
    public synchronized void setPassword(String password) {
        editor.putString("password", password).apply();
        if (!password.isEmpty())
            editor
                    .putString("api_token", "")
                    .apply();
    }

    public synchronized void setCompleteProfile(boolean b) {
        editor.putBoolean("complete_profile", b).apply();
    }

    /**
     * Never returns null: a missing or empty value gives a new empty list.
     */
    public synchronized ArrayList<IdenticalBillModel> getBills() {
        ArrayList<IdenticalBillModel> bills = null;
        String json = encryptedPrefs.getString("bills", null);
        if (json != null && !json.isEmpty()) {

            Gson gson = new Gson();

            IdenticalBillModel[] infos = gson.fromJson(json, IdenticalBillModel[].class);
            bills = new ArrayList<>(Arrays.asList(infos));
        } else {
            bills = new ArrayList<>();
        }

        return bills;
    }

    public synchronized void setVersionChanges(String message) {
        editor.putString("version_changes", message).apply();
    }

    public synchronized void setHasWallet(boolean hasWallet) {
        editor.putBoolean("hasWallet", hasWallet).apply();
    }

    /**
     * Catches every exception, so any read or parse failure gives null.
     */
    public PaySimChargeModel getQuickChargeConfiguration() {
        try {
            String val = encryptedPrefs.getString("quick_charge_configuration", "");
            if (val.equals(""))
                return null;
            Gson gson = new Gson();
            Log.d("quick charge", val);
            return gson.fromJson(val, PaySimChargeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void setChargeSimDialog(String message) {
        editor.putString("charge_sim_dialog", message).apply();
    }

    public void setUsingOffline(boolean isOffline) {
        editor.putBoolean("using_offline", isOffline).apply();
    }

    public synchronized String getMySimCardNumber() {
        return encryptedPrefs.getString("my_sim_card_number", "");
    }

    public synchronized void setCard2CardOnce(String val) {
        editor.putString("card_2_card_once", val).apply();
    }

    public String getDate() {
        return encryptedPrefs.getString("date", "");
    }


    public void saveChargeWalletState(String szc) {
        try {
            editor.putString("charge_wallet_state", szc).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Clears only the memory copy; the next getApiToken reloads whatever is stored.
     */
    public void clearCachedApiToken() {
        apiToken = "";
    }

    /**
     * Reads through to the store only while the cache is empty, so after setApiToken with a
     * password set, the in-memory token is used until it is cleared or the process ends.
     */
    public synchronized String getApiToken() {
        if (TextUtils.isEmpty(apiToken)) {
            apiToken = encryptedPrefs.getString("api_token", "");
        }
        return apiToken;
    }

    /**
     * Returns an empty string for an empty token; otherwise returns the token passed through
     * SecurityUtils.encryptWithTimestamp.
     */
    public synchronized String getDecryptedApiToken() {
        String val = getApiToken();
        String enc6 = "";
        if (!ViewUtils.isEmpty(val)) {
            enc6 = SecurityUtils.encryptWithTimestamp(val);
        }
        return enc6;
    }

    /**
     * An empty stored password counts as none, which is how setPassword("") removes it.
     */
    public synchronized boolean hasPassword() {
        return !encryptedPrefs.getString("password", "").isEmpty();
    }

    public String getZeroValue() {
        return "0";
    }

    /**
     * Served from the field once loaded; null when nothing is stored or the JSON is malformed, and
     * a failed parse leaves the field null so the next call tries again.
     */
    public Insurance getInsurance() {
        if(insurance != null) return insurance;
        Insurance result;
        Gson gson;
        try {
            String data = encryptedPrefs.getString("insurance_configuration_fetched", "");
            if (data.equals(""))
                return null;
            gson = new Gson();
            insurance = gson.fromJson(data, Insurance.class);
            result = insurance;
            Log.d("SHHHHHHHHHHHHHHHHHdd", data);
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getLatestPartConfiguration: ", e);
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Anything shorter than four characters is replaced by "false", so the recursive call always
     * finds a cached value of at least four characters and returns without recursing again.
     * Boolean.valueOf gives true only for "true", ignoring case; "false" or any other text gives
     * false.
     */
    public boolean getRememberedWalletPassword() {
        if (walletPassword == null || walletPassword.length() < 4) {
            walletPassword = (String) getInstance().getPartConfiguration("remember_wallet_password", String.class);
            if (walletPassword == null || walletPassword.length() < 4)
                walletPassword = "false";
            return getRememberedWalletPassword();
        }
        return Boolean.valueOf(walletPassword);
    }

    /**
     * Same caching as getInsurance: the field is returned once set, and a failed parse returns
     * null without filling it.
     */
    public ConfigResponseModel getConfiguration() {
        if(configuration != null) return configuration;
        ConfigResponseModel result;
        Gson gson;
        try {
            String data = encryptedPrefs.getString("latest_configuration_fetched", "");
            if (data.equals(""))
                return null;
            gson = new Gson();
            configuration = gson.fromJson(data, ConfigResponseModel.class);
            result = configuration;
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getLatestConfiguration: ", e);
            return null;
        }
        return result;
    }

    /**
     * Returns null for an empty or unparseable entry, so a profile saved as null and a corrupt one
     * look the same to callers.
     */
    public ProfileModel getProfile() {
        ProfileModel result;
        Gson gson;
        try {
            String data = encryptedPrefs.getString("profile_data", "");
            if (data.equals(""))
                return null;
            gson = new Gson();
            result = gson.fromJson(data, ProfileModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return result;
    }

    public synchronized boolean isProfileComplete() {
        return encryptedPrefs.getBoolean("complete_profile", false);
    }

    /**
     * Any exception, including a null configuration or nested field, falls back to "browser".
     */
    public synchronized String getBankPaymentMethod() {
        try {
            return getConfiguration().configuration.bank_payment;
        } catch (Exception e) {
            return "browser";
        }
    }

    public boolean isUsingOffline() {
        return encryptedPrefs.getBoolean("using_offline", false);
    }

    /**
     * Null when nothing is stored or the JSON is malformed.
     */
    public TransactionResponseModel getTransaction() {
        TransactionResponseModel result;
        Gson gson;
        try {
            String data = encryptedPrefs.getString("transaction", "");
            if (data.equals(""))
                return null;
            gson = new Gson();
            result = gson.fromJson(data, TransactionResponseModel.class);
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getLatestConfiguration: ", e);
            return null;
        }
        return result;
    }

    /**
     * Blanks the token first, then the SIM number, then the password; once the password is
     * cleared, later setApiToken calls persist the token again.
     */
    public void resetSession() {
        getInstance().setApiToken("");
        editor.putString("my_sim_card_number", "").apply();
        getInstance().setPassword("");
    }

    /**
     * TypeToken keeps the List<String> element type that erasure would otherwise drop, so Gson
     * builds a list of strings; missing or empty data gives an empty list.
     */
    public synchronized List<String> getInsuranceProductCodes() {
        List<String> codes;
        String json = encryptedPrefs.getString("insurance_product_code", null);
        if (json != null && !json.isEmpty()) {

            Gson gson = new Gson();

            codes = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } else {
            codes = new ArrayList<>();
        }

        return codes;
    }

    public synchronized String getVersionChanges() {
        return encryptedPrefs.getString("version_changes", "");
    }

    public synchronized String getChargeSimDialog() {
        return encryptedPrefs.getString("charge_sim_dialog", "");
    }

    public synchronized String getCard2CardOnce() {
        return encryptedPrefs.getString("card_2_card_once", "");
    }

}
