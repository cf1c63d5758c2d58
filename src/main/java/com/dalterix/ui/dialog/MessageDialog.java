/*
 * Builds alert-style dialogs from one inflated layout. The title, message, icon, three buttons,
 * share icon and form content are each shown or hidden according to a Builder's settings.
 * Builder.create() sends every visible button through handleButtonClick. For the designated button
 * type, that method first validates the form and consults the positive interceptor; for any button
 * it then checks the general interceptor, calls the listener, and finally dismisses if
 * dismissOnClick is set. The toolbar options move the title and the positive and negative actions
 * into a header above the body. saveAsLast keeps a listener-free copy of a builder in a static
 * field, and each later public Builder constructor starts from it.
 */
package com.dalterix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterix.ui.R;
import com.dalterix.ui.form.FormBuilder;
import com.dalterix.ui.util.FormTypefaces;
import com.google.android.flexbox.FlexboxLayout;

@SuppressWarnings("unused")
public class MessageDialog extends Dialog {

    private View contentView;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private ImageView shareView;

    private FlexboxLayout containerLayout;
    private LinearLayout headerLayout;

    private LinearLayout buttonLayout;

    private FormBuilder contentManager;

    /**
     * Only Builder.create() calls this. requestWindowFeature comes before setContentView, as
     * Android requires window features to be set before content is added. The cancel settings made
     * here are overwritten by create() with the builder's values.
     */
    private MessageDialog(Context context) {
        super(context, R.style.DPLibrary_GeneralDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = getLayoutInflater().inflate(R.layout.dpui_dialog_alert, null);
        setContentView(contentView);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        shareView = findViewById(R.id.btn_dialog_share);
        iconView = findViewById(R.id.imgageViewIcon);
        titleView = findViewById(R.id.textViewTitle);
        messageView = findViewById(R.id.textViewMessage);
        positiveButton = findViewById(R.id.buttonPositive);
        neutralButton = findViewById(R.id.buttonNatural);
        negativeButton = findViewById(R.id.buttonNegative);
        headerLayout = findViewById(R.id.headerLayout);
        containerLayout = findViewById(R.id.containerLayout);
        buttonLayout = findViewById(R.id.buttonLayout);
    }

    /**
     * BUTTON_NATURAL is the neutral button.
     */
    public enum ButtonType {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NATURAL}

    public interface ButtonClickListener {
        void onClick(MessageDialog messageDialog, ButtonType buttonType);
    }

    /**
     * Returning true stops the click there: the listener is not called and the dialog is not
     * dismissed.
     */
    public interface ButtonInterceptor {
        boolean intercept(MessageDialog dialog, ButtonType type);
    }

    /**
     * Consulted only for the button whose type equals the builder's buttonType, and only after the
     * form has validated.
     */
    public interface PositiveInterceptor {
        boolean intercept(MessageDialog dialog);
    }

    public interface CancelListener {
        void onCancel2(MessageDialog messageDialog);
    }

    public interface DismissListener {
        void onDismiss2(MessageDialog messageDialog);
    }

    public interface ShowListener {
        void onShow2(MessageDialog messageDialog);
    }

    public static class Builder {

        private ShowListener showListener;
        private DismissListener dismissListener;
        private CancelListener cancelListener;
        private ButtonClickListener naturalListener;
        private ButtonClickListener negativeListener;
        private ButtonClickListener positiveListener;
        private ButtonClickListener shareListener;
        private PositiveInterceptor positiveInterceptor;
        private ButtonInterceptor buttonInterceptor;
        private CharSequence title;
        private String message;
        private String positiveText;
        private String naturalText;
        private String negativeText;
        private Drawable icon;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean showToolbarTitle = false;
        private boolean showToolbarButtons = false;
        private FormBuilder contentManager;
        private Context context;
        private Typeface typeface;

        /**
         * Applied to the message text only, and only when a message is set.
         */
        private int gravity = Gravity.CENTER;
        /**
         * Selects the one button whose click must pass form validation and the positive
         * interceptor; the default is the positive button.
         */
        private ButtonType buttonType = ButtonType.BUTTON_POSITIVE;

        private boolean dismissOnClick = true;
        /**
         * A value of 0 or less leaves the button row's own weight sum untouched.
         */
        private int weightSum = 0;

        /**
         * Shared by all builders in the process and null until the first saveAsLast.
         */
        private static Builder sLastBuilder;

        /**
         * Starts from the saved defaults, if any. copyFrom carries neither shareListener nor the
         * form content, so each builder gets a new FormBuilder and no share action.
         */
        public Builder(Context context) {
            this.context = context;
            copyFrom(sLastBuilder);
            contentManager = new FormBuilder(context);
        }

        /**
         * Used only by saveAsLast. The copy it makes has no context or FormBuilder, and serves
         * only as a source for copyFrom.
         */
        private Builder() {
        }

        private void notifyShow(MessageDialog dialog) {
            if (showListener != null) {
                showListener.onShow2(dialog);
            }
        }

        /**
         * Example: with buttonType POSITIVE, a positive click whose form fails validateAll returns
         * early and the dialog stays open. A negative click skips validation and the positive
         * interceptor and goes straight to the buttonInterceptor, the listener and then dismissal.
         */
        private void handleButtonClick(MessageDialog dialog, ButtonClickListener listener, ButtonType type) {
            if (type == buttonType) {
                if (!contentManager.validateAll()) {
                    return;
                }
                if (positiveInterceptor != null && positiveInterceptor.intercept(dialog)) {
                    return;
                }
            }
            if (buttonInterceptor != null && buttonInterceptor.intercept(dialog, type)) {
                return;
            }
            if (listener != null) {
                listener.onClick(dialog, type);
            }
            if (dismissOnClick) {
                dialog.dismiss();
            }
        }

        /**
         * A null source leaves every field at its current value, which is how the first builder,
         * created before any saveAsLast, keeps its field defaults.
         */
        private Builder copyFrom(Builder builder) {
            if (builder == null) {
                return this;
            }

            this.title = builder.title;
            this.message = builder.message;
            this.icon = builder.icon;
            this.showListener = builder.showListener;
            this.cancelListener = builder.cancelListener;
            this.buttonInterceptor = builder.buttonInterceptor;
            this.positiveInterceptor = builder.positiveInterceptor;
            this.positiveListener = builder.positiveListener;
            this.positiveText = builder.positiveText;
            this.negativeListener = builder.negativeListener;
            this.negativeText = builder.negativeText;
            this.naturalListener = builder.naturalListener;
            this.naturalText = builder.naturalText;
            this.cancelable = builder.cancelable;
            this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
            this.showToolbarTitle = builder.showToolbarTitle;
            this.showToolbarButtons = builder.showToolbarButtons;
            this.typeface = builder.typeface;
            this.dismissListener = builder.dismissListener;
            this.gravity = builder.gravity;
            this.buttonType = builder.buttonType;
            this.dismissOnClick = builder.dismissOnClick;
            this.weightSum = builder.weightSum;

            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved at once with the builder's context, so the stored title is
         * already plain text.
         */
        public Builder setTitle(@StringRes int titleResId) {
            this.title = context.getString(titleResId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            this.message = context.getString(messageId);
            return this;
        }

        public Builder setIcon(@DrawableRes int iconResId) {
            this.icon = ContextCompat.getDrawable(context, iconResId);
            return this;
        }

        /**
         * Sets whether the dialog can be cancelled, applied with Dialog.setCancelable in create();
         * touch-outside cancelling is set separately by setCanceledOnTouchOutside.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowToolbarTitle(boolean showToolbarTitle) {
            this.showToolbarTitle = showToolbarTitle;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setNegativeButton(String text, ButtonClickListener listener) {
            negativeListener = listener;
            negativeText = text;
            return this;
        }

        /**
         * Clears the listener, so a click only runs the interceptors and then dismisses if
         * dismissOnClick is set.
         */
        public Builder setNegativeButtonText(String text) {
            negativeText = text;
            negativeListener = null;
            return this;
        }

        public Builder setPositiveButton(String text, ButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textResId, ButtonClickListener listener) {
            this.positiveText = context.getString(textResId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveText = text;
            positiveListener = null;
            return this;
        }

        public Builder setWeightSum(int weightSum) {
            this.weightSum = weightSum;
            return this;
        }

        public Builder setShareListener(ButtonClickListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        /**
         * When false the dialog stays open after a button's listener runs. The share icon never
         * dismisses, because its click bypasses handleButtonClick.
         */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        // Keeps this builder's settings as defaults for the next builder.
        public void saveAsLast() {
            // Text, icon, typeface, gravity, flags and weightSum are kept. Every listener and
            // interceptor is nulled on the copy, so later builders start without earlier callers'
            // callbacks.
            sLastBuilder = new Builder().copyFrom(this);
            sLastBuilder.showListener = null;
            sLastBuilder.dismissListener = null;
            sLastBuilder.cancelListener = null;
            sLastBuilder.positiveListener = sLastBuilder.negativeListener = sLastBuilder.naturalListener = null;
            sLastBuilder.positiveInterceptor = null;
            sLastBuilder.buttonInterceptor = null;
        }

        /**
         * Each call inflates a new dialog and applies the builder's current settings to it.
         */
        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);

            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            // The toolbar header is inflated when either toolbar option is set. Example: a title
            // with showToolbarTitle true and showToolbarButtons false gives a toolbar holding only
            // the title, while the buttons stay in the body.
            boolean hasToolbar = showToolbarTitle || showToolbarButtons;
            if (hasToolbar) {
                View headerView = dialog.getLayoutInflater().inflate(R.layout.dpui_dialog_alert_toolbar, dialog.headerLayout, false);
                TextView negativeTextView = headerView.findViewById(R.id.toolbarTextViewNegative);
                TextView titleTextView = headerView.findViewById(R.id.toolbarTextViewTitle);
                TextView positiveTextView = headerView.findViewById(R.id.toolbarTextViewPositive);

                if (title != null && showToolbarTitle) {
                    titleTextView.setText(title);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }

                if (negativeText != null && showToolbarButtons) {
                    negativeTextView.setText(negativeText);
                } else {
                    negativeTextView.setVisibility(View.GONE);
                }

                if (positiveText != null && showToolbarButtons) {
                    positiveTextView.setText(positiveText);
                } else {
                    positiveTextView.setVisibility(View.GONE);
                }

                // Click handlers are attached only to toolbar items that were made visible just
                // above.
                if (positiveText != null && showToolbarButtons) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleButtonClick(dialog, positiveListener, ButtonType.BUTTON_POSITIVE);
                        }
                    });
                }

                if (negativeText != null && showToolbarButtons) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleButtonClick(dialog, negativeListener, ButtonType.BUTTON_NEGATIVE);
                        }
                    });
                }

                // Index 0 places the toolbar above any other children of the header layout.
                dialog.headerLayout.addView(headerView, 0);

            }

            // The body title is hidden whenever showToolbarTitle is set, so that flag with a null
            // title shows no title anywhere.
            if (title != null && !showToolbarTitle) {
                dialog.titleView.setText(title);
            } else {
                dialog.titleView.setVisibility(View.GONE);
            }

            if (message != null) {
                dialog.messageView.setGravity(gravity);
                dialog.messageView.setText(message);
            } else {
                dialog.messageView.setVisibility(View.GONE);
            }

            if (icon != null) {
                dialog.iconView.setImageDrawable(icon);
            } else {
                dialog.iconView.setVisibility(View.GONE);
            }

            // The neutral button always stays in the body, whatever the toolbar flags are.
            if (naturalText != null) {
                dialog.neutralButton.setText(naturalText);
                dialog.neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleButtonClick(dialog, naturalListener, ButtonType.BUTTON_NATURAL);
                    }
                });
            } else {
                dialog.neutralButton.setVisibility(View.GONE);
            }

            if (positiveText != null && !showToolbarButtons) {
                dialog.positiveButton.setText(positiveText);
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleButtonClick(dialog, positiveListener, ButtonType.BUTTON_POSITIVE);
                    }
                });
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }

            // The share view is made visible only when a listener exists. Its click passes a null
            // button type and skips validation, the interceptors and dismissal.
            if (shareListener != null) {
                dialog.shareView.setVisibility(View.VISIBLE);
                dialog.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareListener.onClick(dialog, null);
                    }
                });
            }


            if (negativeText != null && !showToolbarButtons) {
                dialog.negativeButton.setText(negativeText);
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleButtonClick(dialog, negativeListener, ButtonType.BUTTON_NEGATIVE);
                    }
                });
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }

            if (weightSum > 0) {
                dialog.buttonLayout.setWeightSum(weightSum);
            }

            if (typeface != null) {
                FormTypefaces.applyTypeface(dialog.contentView, typeface);
            }

            // The form views are built inside the container, and the dialog keeps a reference to
            // the FormBuilder.
            contentManager.createView(dialog.containerLayout);
            dialog.contentManager = contentManager;

            // This listener is always installed, and notifyShow checks for a show listener each
            // time the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    notifyShow(dialog);
                }
            });

            // Cancel and dismiss callbacks are wired only if they were set when create() ran.
            if (cancelListener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelListener.onCancel2(dialog);
                    }
                });
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismissListener.onDismiss2(dialog);
                    }
                });
            }

            return dialog;
        }

    }
}
