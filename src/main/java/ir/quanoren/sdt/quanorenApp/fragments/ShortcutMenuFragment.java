/*
 * Shows a bottom sheet of nine shortcut tiles. onCreateView inflates the layout and gathers the
 * tiles and their icons into two lists. It then sizes every tile from the screen width and wires
 * one click handler per tile. Eight tiles open an activity with a zoom transition. The share tile
 * builds a plain-text share chooser from the stored configuration, with fixed fallbacks. rootView
 * must be assigned before setShortcutClickListeners runs, because every handler is looked up
 * through it.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.AboutUsActivity;
import ir.quanoren.sdt.quanorenApp.activities.AnnouncementsActivity;
import ir.quanoren.sdt.quanorenApp.activities.RecommendQuestionActivity;
import ir.quanoren.sdt.quanorenApp.activities.SettingActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportingActivity;
import ir.quanoren.sdt.quanorenApp.activities.TransactionActivity;
import ir.quanoren.sdt.quanorenApp.activities.UserProfileActivity;
import ir.quanoren.sdt.quanorenApp.activities.WalletSettingsActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.ConfigShareAppModel;

import java.util.ArrayList;
import java.util.List;

public class ShortcutMenuFragment extends BottomSheetDialogFragment {

    /**
     * One field is reused by every launching tile, and each click overwrites it before starting
     * the activity.
     */
    private Intent shortcutIntent;

    /**
     * The two lists are read pairwise by index but are filled in different orders. Because every
     * entry gets the same size, only their equal length (nine each) matters.
     */
    private List<FrameLayout> frameLayouts = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();

    private ImageView notificationIcon;
    private ImageView profileIcon;
    private ImageView walletIcon;
    private ImageView transactionIcon;
    private ImageView supportIcon;
    private ImageView shareIcon;
    private ImageView questionsIcon;
    private ImageView aboutUsIcon;
    private ImageView settingsIcon;

    private View rootView;

    /**
     * Sizes every tile from the screen width using integer arithmetic. For a 1080 px wide screen:
     * 1080*11/24 = 495, the tile side is 495*11/30 = 181 (truncated from 181.5), and the icon is
     * (int)(181*0.5) = 90 px square.
     */
    void resizeShortcutViews() {
        int frameSize = getResources().getDisplayMetrics().widthPixels * 11 / 24;

        for (int i = 0; i < frameLayouts.size(); i++) {
            ViewGroup.LayoutParams param = frameLayouts.get(i).getLayoutParams();

            param.height = frameSize * 11 / 30;
            // The width copies the height, so each tile is square.
            param.width = param.height;

            // The frame's params are re-applied through setLayoutParams. The icon params below are
            // changed in place instead; this takes effect because the views are freshly inflated
            // and have not been measured yet.
            frameLayouts.get(i).setLayoutParams(param);

            iconViews.get(i).getLayoutParams().width = (int) (param.width * 0.5);
            iconViews.get(i).getLayoutParams().height = (int) (param.height * 0.5);
        }
    }

    /**
     * Every handler calls getActivity(), so it only works while the sheet is attached to an
     * activity.
     */
    void setShortcutClickListeners() {
        rootView.findViewById(R.id.frm_shortcut_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the application context, but the fragment's
                // startActivity launches it through the host activity.
                shortcutIntent = new Intent(getActivity().getApplicationContext(), AnnouncementsActivity.class);

                startActivity(shortcutIntent);

                // Called right after startActivity so the zoom animations replace the default
                // transition for this launch.
                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), SupportingActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), UserProfileActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The configuration object and its share config are dereferenced without checks,
                // so both must already be loaded. Only the message and title strings are tested
                // for null or empty.
                ConfigShareAppModel shareAppConfig = AppPreferences.getInstance().getConfiguration().configuration.shareAppConfig;
                String shareMessage = shareAppConfig.shareMessage;

                // A null or empty message falls back to a fixed message that contains a download
                // link.
                if (shareMessage == null || shareMessage.equals(""))
                    shareMessage = "اپلیکیشن خدمات پرداخت موبایلی به صورت آنلاین و آفلاین\nهمین الان دانلود کنید. \n" + "https://downloads.example/app.apk";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareTitle;
                // The title follows the same rule: the configured value if it is non-empty,
                // otherwise a fixed title.
                if (shareAppConfig.shareTitle != null && !shareAppConfig.shareTitle.equals(""))
                    shareTitle = shareAppConfig.shareTitle;
                else
                    shareTitle = "پرداخت به سبک آینده!";

                intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);

                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // Wrapping the intent in createChooser always shows the app picker, titled "Share
                // via", instead of reusing a default share target.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        rootView.findViewById(R.id.frm_shortcut_transaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), TransactionActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), WalletSettingsActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), RecommendQuestionActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), AboutUsActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });

        rootView.findViewById(R.id.frm_shortcut_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutIntent = new Intent(getActivity().getApplicationContext(), SettingActivity.class);

                startActivity(shortcutIntent);

                getActivity().overridePendingTransition(R.anim.zoom_enter_center, R.anim.zoom_in_center);
            }
        });
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container only supplies layout params.
        rootView = inflater.inflate(R.layout.shortcut_menu_settings_layout, container, false);

        notificationIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_notification);
        supportIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_support);
        profileIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_profile);
        shareIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_share);
        transactionIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_transaction);
        walletIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_wallet);
        questionsIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_questions);
        aboutUsIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_aboutus);
        settingsIcon = (ImageView) rootView.findViewById(R.id.shortcut_menu_settings_settings);

        // The icons are collected for sizing only. Clicks are bound on the frames in
        // setShortcutClickListeners.
        iconViews.add(notificationIcon);
        iconViews.add(supportIcon);
        iconViews.add(profileIcon);
        iconViews.add(shareIcon);
        iconViews.add(walletIcon);
        iconViews.add(questionsIcon);
        iconViews.add(aboutUsIcon);
        iconViews.add(settingsIcon);
        iconViews.add(transactionIcon);

        // These frames are the same views that get click handlers, so each frame must be a
        // FrameLayout in the layout, or this cast throws.
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_aboutus));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_notification));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_profile));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_question));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_settings));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_share));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_support));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_wallet));
        frameLayouts.add((FrameLayout) rootView.findViewById(R.id.frm_shortcut_transaction));

        // Must run after both lists are full, so that every tile is sized before the view is
        // returned.
        resizeShortcutViews();

        // Runs after rootView is set, since every lookup in it goes through rootView.
        setShortcutClickListeners();

        return rootView;
    }
}
