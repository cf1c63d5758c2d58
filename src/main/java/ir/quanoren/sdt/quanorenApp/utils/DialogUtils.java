package ir.quanoren.sdt.quanorenApp.utils;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.CharityActivity;
import ir.quanoren.sdt.quanorenApp.activities.EditUserProfileActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportNewRequestActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.BuyEntryInfoFragment;
import ir.quanoren.sdt.quanorenApp.models.CardModel;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.LocationItemModel;
import ir.quanoren.sdt.quanorenApp.models.MerchantModel;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.models.SupportPriority;
import ir.quanoren.sdt.quanorenApp.models.SupportSection;
import ir.quanoren.sdt.quanorenApp.models.USSDActionModel;
import ir.quanoren.sdt.quanorenApp.models.USSDParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's dialogs, all built on MessageDialog. Those without an activity argument open on the
 * current activity. A dialog that asks for an answer hands it to the screen that asked.
 */
public class DialogUtils {

    /**
     * Answer of showActivityConfirmDialog for a screen that is not a BaseActivity.
     */
    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }

    public interface ContactSavedListener {
        void onContactSaved(FavoriteSimCardModel model);
    }

    /**
     * A screen that shows notifications; it hears when one has been read.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    private interface PickListener<T> {
        void onPick(T item);
    }

    private static final String OK = "متوجه شدم";
    private static final String CANCEL = "انصراف";

    private static final MessageDialog.ButtonClickListener NOTHING = new MessageDialog.ButtonClickListener() {
        @Override
        public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
        }
    };

    public static void showMessage(Activity activity, String title, String message) {
        new MessageDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(OK, NOTHING)
                .create()
                .show();
    }

    public static void showMessage(String message, String title) {
        showMessage(QuanorenApplication.getCurrentActivity(), title, message);
    }

    public static void showLoginErrorDialog(String message, String title) {
        showMessage(QuanorenApplication.getCurrentActivity(), title, message);
    }

    public static void showAlert(String message, String title) {
        showMessage(QuanorenApplication.getCurrentActivity(), title, message);
    }

    /**
     * "yes" goes to the activity's ChoiceListener.onPositive, or else to BaseActivity.onLayoutReady;
     * "no" goes to ChoiceListener.onNegative and otherwise only closes the dialog.
     */
    public static void showActivityConfirmDialog(String title, String message, String yes, String no, final Activity activity) {
        new MessageDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        if (activity instanceof ChoiceListener)
                            ((ChoiceListener) activity).onPositive();
                        else if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).onLayoutReady();
                    }
                })
                .setNegativeButton(no, new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        if (activity instanceof ChoiceListener)
                            ((ChoiceListener) activity).onNegative();
                    }
                })
                .create()
                .show();
    }

    public static void showAddContactDialog(String number, AppPreferences.FavoriteType type, BaseActivity activity) {
        showContactDialog("افزودن به علاقه مندی ها", number, "", type, activity);
    }

    public static void showEditContactDialog(String number, String label, AppPreferences.FavoriteType type, BaseActivity activity) {
        showContactDialog("ویرایش علاقه مندی", number, label, type, activity);
    }

    /**
     * Asks for a name for the number and keeps the pair in the favorites of that type, in place of
     * any favorite with the same number. The activity hears of it only when it was kept (the list
     * holds at most 9).
     */
    private static void showContactDialog(String title, final String number, String name, final AppPreferences.FavoriteType type, final BaseActivity activity) {
        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine(true);
        nameInput.setHint("نام");
        nameInput.setText(name);
        nameInput.setTypeface(QuanorenApplication.typeface);
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle(title)
                .setMessage(number)
                .setPositiveButton("ذخیره", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        FavoriteSimCardModel contact = new FavoriteSimCardModel();
                        contact.favorite_num = number;
                        contact.favorite_name = nameInput.getText().toString().trim();
                        AppPreferences.getInstance().removeFavoriteSimCard(contact, type);
                        AppPreferences.getInstance().addFavoriteSimCard(contact, type);
                        if (QuanorenApplication.isFavoriteNumber(number, type))
                            activity.onContactSaved(contact);
                    }
                })
                .setNegativeButton(CANCEL, NOTHING)
                .create();
        addContent(dialog, nameInput);
        dialog.show();
    }

    public static void showLocationPicker(String title, ArrayList<LocationItemModel> locations, final EditUserProfileActivity activity) {
        showPicker(activity, title, locations, new PickListener<LocationItemModel>() {
            @Override
            public void onPick(LocationItemModel item) {
                activity.onLocationSelected(item);
            }
        });
    }

    public static void showSupportSectionPicker(String title, ArrayList<SupportSection> sections, final SupportNewRequestActivity activity) {
        showPicker(activity, title, sections, new PickListener<SupportSection>() {
            @Override
            public void onPick(SupportSection item) {
                activity.setSection(item);
            }
        });
    }

    public static void showSupportPriorityPicker(String title, ArrayList<SupportPriority> priorities, final SupportNewRequestActivity activity) {
        showPicker(activity, title, priorities, new PickListener<SupportPriority>() {
            @Override
            public void onPick(SupportPriority item) {
                activity.setPriority(item);
            }
        });
    }

    public static void showMerchantPicker(ArrayList<MerchantModel> merchants, final BuyEntryInfoFragment fragment) {
        showPicker(fragment.getActivity(), "انتخاب پذیرنده", merchants, new PickListener<MerchantModel>() {
            @Override
            public void onPick(MerchantModel item) {
                fragment.showMerchant(item);
            }
        });
    }

    /**
     * One row per item, showing its toString; a tap closes the dialog and hands the item over.
     */
    private static <T> void showPicker(Activity activity, String title, final List<T> items, final PickListener<T> listener) {
        final MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle(title)
                .setNegativeButton(CANCEL, NOTHING)
                .create();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onPick(items.get(position));
            }
        });
        addContent(dialog, list);
        dialog.show();
    }

    /**
     * The amount is in rials; an empty or unreadable amount is refused with a message.
     */
    public static void showPriceEntryDialog(final CharityActivity activity) {
        final EditText amountInput = new EditText(activity);
        amountInput.setSingleLine(true);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setHint("مبلغ (ریال)");
        amountInput.setTypeface(QuanorenApplication.typeface);
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle("مبلغ کمک")
                .setMessage("مبلغ مورد نظر خود را به ریال وارد نمایید")
                .setPositiveButton("پرداخت", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        long amount;
                        try {
                            amount = PriceFormatter.parseAmount(amountInput.getText().toString());
                        } catch (NumberFormatException e) {
                            amount = 0;
                        }
                        if (amount > 0)
                            activity.onBalanceChanged(amount);
                        else
                            showMessage(activity, "اخطار", "لطفا مبلغ را وارد نمایید");
                    }
                })
                .setNegativeButton(CANCEL, NOTHING)
                .create();
        addContent(dialog, amountInput);
        dialog.show();
    }

    /**
     * Marks the stored message with this id as read. A screen that is a RefreshListener hears of
     * it when the dialog is closed with its button.
     */
    public static void showNotificationDialog(Activity activity, String title, String body, int id) {
        final Activity host = activity != null ? activity : QuanorenApplication.getCurrentActivity();
        ArrayList<NotiDataModel> messages = AppPreferences.getInstance().getMessages();
        for (NotiDataModel message : messages) {
            if (message.getId() == id && !message.isReaded()) {
                message.setReaded(true);
                AppPreferences.getInstance().saveMessages(messages);
                break;
            }
        }
        new MessageDialog.Builder(host)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(OK, new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        if (host instanceof RefreshListener)
                            ((RefreshListener) host).onRefresh();
                    }
                })
                .create()
                .show();
    }

    /**
     * A support ticket: the dialog is titled with its section, and shows the ticket's title, text,
     * date and reference code.
     */
    public static void showTicketDialog(String title, String sectionTitle, String body, String date, String referCode) {
        String message = title + "\n\n" + body + "\n\n" + "تاریخ: " + date + "\n" + "کد پیگیری: " + referCode;
        showMessage(QuanorenApplication.getCurrentActivity(), sectionTitle, message);
    }

    /**
     * Asks for the value of one USSD parameter (the message says which, e.g. the wallet password)
     * and goes on filling the code with it; once all are filled the code is dialled.
     */
    public static void showWalletPasswordDialog(String message, String title, final USSDActionModel model, final USSDParameter parameter, final CardModel card, final Map<String, String> knownParams) {
        Activity activity = QuanorenApplication.getCurrentActivity();
        final EditText valueInput = new EditText(activity);
        valueInput.setSingleLine(true);
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        parameter.value = valueInput.getText().toString();
                        UssdUtils.fillParameters(model, card, knownParams);
                    }
                })
                .setNegativeButton(CANCEL, NOTHING)
                .create();
        addContent(dialog, valueInput);
        dialog.show();
    }

    /**
     * Puts a view of the caller's in the dialog, under its message.
     */
    private static void addContent(MessageDialog dialog, View content) {
        ViewGroup container = (ViewGroup) dialog.findViewById(com.dalterix.ui.R.id.containerLayout);
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
