/*
 * Shows notifications in a RecyclerView with two row layouts, chosen by each model's removed flag.
 * The full card has a title, body, Persian date and optional image; the removed placeholder has an
 * undo action. markRemoved and the undo button both flip the flag and call notifyItemChanged.
 * RecyclerView then asks getItemViewType again and swaps the row to the other holder type. The
 * full card lets the body grow or shrink, loads the icon URL with Picasso, and opens the loaded
 * image in a dialog when tapped. One PersianDate set to the "Iran" time zone formats the date for
 * every bind.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import java.util.ArrayList;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, so markRemoved and the undo button change these models directly, and
     * getRemovedNotifications reads those changes.
     */
    private ArrayList<NotiDataModel> notifications = null;
    private PersianDate persianCalendar;
    private Activity activity;

    public NotificationAdapter(Activity activity, ArrayList<NotiDataModel> notiDataModels){
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.notifications = notiDataModels;
        persianCalendar = new PersianDate();
        persianCalendar.setTimeZone(TimeZone.getTimeZone("Iran"));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 selects the removed layout and 0 the full card; createHolder relies on exactly these
        // two values.
        return notifications.get(position).isRemoved() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns NotificationBaseHolder subclasses.
        bindNotification((NotificationBaseHolder)holder, position);
    }

    public void bindNotification(NotificationBaseHolder holder, int position) {
        holder.bind(notifications.get(position));
    }

    public NotificationBaseHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new NotificationHolder(inflater.inflate(R.layout.item_announcements, parent, false));
        } else {
            return new RemovedNotificationHolder(inflater.inflate(R.layout.item_announcements_removed, parent, false));
        }
    }


    /**
     * Builds a new list of the removed entries in their current order; it is empty when none are
     * removed.
     */
    public ArrayList<NotiDataModel> getRemovedNotifications() {
        ArrayList<NotiDataModel> result = new ArrayList<NotiDataModel>();

        for(NotiDataModel notification : notifications) {
            if(notification.isRemoved()) {
                result.add(notification);
            }
        }

        return result;
    }

    class NotificationHolder extends NotificationBaseHolder implements View.OnClickListener {
        private final TextView titleText;
        private final TextView bodyText;
        private final TextView dateText;
        private final ImageView image;
        private final LinearLayout imageLoadingContainer;
        private final AVLoadingIndicatorView loadingIndicator;
        private final LinearLayout descriptionParent;
        private final TextView helperText;
        private NotiDataModel notification;
        /**
         * Reset on every bind so a recycled holder does not carry over the previous notification's
         * state.
         */
        private boolean expanded = false;

        NotificationHolder(View notificationView) {
            super(notificationView);

            bodyText = notificationView.findViewById(R.id.lst_items_txt);
            titleText = notificationView.findViewById(R.id.lst_items_txt_tittle);
            dateText = notificationView.findViewById(R.id.textViewDate);
            image = notificationView.findViewById(R.id.img_notification_image);
            imageLoadingContainer = notificationView.findViewById(R.id.lnr_parent_for_image_loading);
            loadingIndicator = notificationView.findViewById(R.id.avloadingIndicatorView);
            descriptionParent = notificationView.findViewById(R.id.lnr_description_parent);
            helperText = notificationView.findViewById(R.id.lst_items_txt_helper);

            notificationView.setOnClickListener(this);
        }

        @Override
        public void bind(NotiDataModel notification) {
            this.notification = notification;


            // Read notifications get dark gray titles and unread ones the primary color.
            titleText.setTextColor(notification.isReaded()? ResourcesCompat.getColor(activity.getResources(), R.color.txt_dark_gray, null)
                    : activity.getResources().getColor(R.color.colorPrimary));

            bodyText.setText(notification.getBody());
            bodyText.setTypeface(QuanorenApplication.typeface);
            helperText.setTypeface(QuanorenApplication.typeface);
            dateText.setTypeface(QuanorenApplication.typeface);
            notification.getBody().length();
            // Each bind starts with the body at full wrapped height and the helper text shown. The
            // first tap keeps full height and hides the helper. Later taps switch between a
            // 95px-high body with the helper and full height without it.
            bodyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            helperText.setVisibility(View.VISIBLE);
            expanded = false;
            // toggles between the full body and a collapsed 95px preview
            bodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!expanded) {
                        bodyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        helperText.setVisibility(View.GONE);
                        expanded = true;
                    } else {
                        bodyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 95, 1));
                        helperText.setVisibility(View.VISIBLE);
                        expanded = false;
                    }
                }
            });

            // Tapping the helper text does the same as tapping the body.
            helperText.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    bodyText.callOnClick();
                }
            });
            titleText.setText(notification.getTitle());

            // The shared calendar is set from this notification's millisecond timestamp just
            // before formatting, so each row shows its own date.
            persianCalendar.setTimeInMillis(notification.getDate());
            dateText.setText(persianCalendar.formatDate());

            // An empty or null icon URL hides the image area. Otherwise the loader shows until
            // Picasso reports success, which reveals the image, or an error, which hides the whole
            // area.
            if (!TextUtils.isEmpty(notification.getIcon())) {
                imageLoadingContainer.setVisibility(View.VISIBLE);
                com.squareup.picasso.Picasso.with(QuanorenApplication.getCurrentActivity()).load(notification.getIcon()).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        loadingIndicator.setVisibility(View.GONE);
                        image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        imageLoadingContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                imageLoadingContainer.setVisibility(View.GONE);
            }

            image.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    final Dialog dialog = new Dialog(activity);
                    // Android requires window features to be requested before content is set, so
                    // this must precede setContentView.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.notification_dialog_image, null));
                    ImageView imageDialog=dialog.findViewById(R.id.img_dialog_image);
                    RippleView ok = dialog.findViewById(R.id.notification_image_ok);
                    // Reuses the drawable already shown in the row, so the dialog does not load
                    // the image again.
                    imageDialog.setImageDrawable(((ImageView)v).getDrawable());
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Applied after show; the dialog width then wraps the image and its height
                    // fills the window.
                    dialog.getWindow().setAttributes(lp);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // A row tap only rebinds this row, which reloads it from the model and resets the body
            // to its initial state.
            notifyItemChanged(getAdapterPosition());
        }
    }

    class RemovedNotificationHolder extends NotificationBaseHolder implements View.OnClickListener {
        private NotiDataModel notification;

        RemovedNotificationHolder(View notificationView) {
            super(notificationView);

            notificationView.findViewById(R.id.textViewUndo).setOnClickListener(this);
        }

        @Override
        public void bind(NotiDataModel notification) {
            this.notification = notification;
        }

        @Override
        public void onClick(View v) {
            // Clearing the flag and rebinding makes getItemViewType return 0, so the row switches
            // back to the full card.
            notification.setAsRemoved(false);
            notifyItemChanged(getAdapterPosition());
        }
    }

    /**
     * Common parent that lets onBindViewHolder bind either row type through a single bind call.
     */
    abstract class NotificationBaseHolder extends RecyclerView.ViewHolder {
        public NotificationBaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(NotiDataModel notification);
    }

    /**
     * Flags the model and rebinds its row, which RecyclerView then draws with the removed layout;
     * the model stays in the list, so getItemCount does not change.
     */
    public void markRemoved(int position){
        notifications.get(position).setAsRemoved(true);
        notifyItemChanged(position);
    }
}
