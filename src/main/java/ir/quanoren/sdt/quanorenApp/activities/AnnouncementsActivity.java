/*
 * Shows the stored messages in a vertical list and saves back any the user swiped away. onCreate
 * sets the layout, hides the application's root layout and the menus, binds the views and then
 * builds the list in toggleHelpMenu. Each swipe only passes a position to the adapter. The stored
 * list is rewritten in onPause, and only when the adapter reports at least one removed message.
 * finish shows the shortcut menu and bottom arrow again.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.NotificationAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;

public class AnnouncementsActivity extends BaseActivity implements DialogUtils.RefreshListener {

    @BindView(R.id.annouuncements_lst)
    RecyclerView recyclerViewMessages;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.tv_msgs_empty)
    DPTextView tv_empty;
    private NotificationAdapter adapter;

    /**
     * Builds the list: layout manager, swipe handler, an adapter over the stored messages, then
     * the empty-state check. It reads the bound views, so onCreate calls it only after
     * ButterKnife.bind.
     */
    private void toggleHelpMenu() {

        recyclerViewMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Swiping an item left or right marks it as removed in the adapter
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects drags; the drag flags passed above are 0, so only left
                // and right swipes are active.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int position = viewHolder.getAdapterPosition();
                adapter.markRemoved(position);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerViewMessages);

        // The adapter must exist before onFavoritesRequested runs, because that method reads its
        // item count.
        adapter = new NotificationAdapter(this, AppPreferences.getInstance().getMessages());
        recyclerViewMessages.setAdapter(adapter);

        onFavoritesRequested();
    }

    /**
     * Chooses between the empty text and the list. For example, zero stored messages hides the
     * list and shows tv_empty. It is called only from toggleHelpMenu, so a later swipe does not
     * toggle the views again.
     */
    private void onFavoritesRequested() {

        if (adapter.getItemCount() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            recyclerViewMessages.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.GONE);
            recyclerViewMessages.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);

        // These inherited views are shown again on leaving, because onCreate hid the menus.
        shortcutMenuMain.setVisibility(View.VISIBLE);
        bottomMenuArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);
        hideShortcutMenu();
        // Binding has to follow setContentView so the ids exist, and precede toggleHelpMenu, which
        // uses the bound fields.
        ButterKnife.bind(this);
        setTitleResource(R.string.announsment);
        hideBottomMenu();
        toggleHelpMenu();

    }

    @Override
    protected void onPause() {

        // Swipes reach storage only here, so a removal is saved when the activity pauses,
        // including when it is finishing.
        ArrayList<NotiDataModel> removedNotifications = adapter.getRemovedNotifications();
        if (!removedNotifications.isEmpty()) {

            ArrayList<NotiDataModel> messages = AppPreferences.getInstance().getMessages();

            // removeAll matches by NotiDataModel.equals and drops every stored element equal to a
            // swiped one, duplicates included.
            messages.removeAll(removedNotifications);

            AppPreferences.getInstance().saveMessages(messages);
        }

        super.onPause();
    }
}
