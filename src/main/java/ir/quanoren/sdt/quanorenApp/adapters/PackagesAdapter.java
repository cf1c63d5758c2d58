/*
 * Fills an animated expandable list in which each group is a PackagesResponseModel and its
 * children are that model's packageItems, and shows a one-time guided prompt on the first group.
 * setPackages must be called before the list asks for counts, since every count and lookup reads
 * the packages list directly. getGroupView records the row for group 0 in firstGroupView, and
 * showShowcase later gives that row to the hosting activity as the prompt target, so the prompt
 * has a target only after the first group has been drawn. Child taps pass the PackageItem itself
 * to the OnClickItem.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.InternetChargeActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.PackageItem;
import ir.quanoren.sdt.quanorenApp.models.PackagesResponseModel;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class PackagesAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<PackagesResponseModel> packages;
    /**
     * These view fields hold only the views of the row bound most recently; every getGroupView or
     * getRealChildView call overwrites them.
     */
    private RelativeLayout groupBackView;
    private ImageView arrowView;
    private TextView titleView;
    private OnClickItem clickListener;
    /**
     * Set only when group 0 is bound and null until then, in which case the prompt is built with a
     * null target.
     */
    private View firstGroupView;
    private LinearLayout parentLayout;

    public PackagesAdapter(Context context, OnClickItem clickListener) {
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return packages.get(groupPosition).packageItems.size();
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean b, View itemView, ViewGroup viewGroup) {
        final PackageItem item = getPackageItem(groupPosition, childPosition);


        if (itemView == null)
            itemView = inflater.inflate(R.layout.activity_operation_service_lst_child_items, viewGroup, false);

        titleView = itemView.findViewById(R.id.os_lst_main_txt_items);
        titleView.setTypeface(QuanorenApplication.typeface);
        parentLayout = itemView.findViewById(R.id.parent);
        // Both passes remove a space, one or more digits and the fixed suffix word from the
        // description, the second covering a space between digits and word, so "Net 30" plus the
        // suffix becomes "Net".
        titleView.setText(item.getPackageDescription().replaceAll(" \\d+روزه", "").replaceAll(" \\d+ روزه", ""));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(item);
            }
        });

        return itemView;
    }

    public PackageItem getPackageItem(int groupPosition, int childPosition) {
        return packages.get(groupPosition).packageItems.get(childPosition);
    }

    /**
     * The context must be both a BaseActivity and an InternetChargeActivity, since it is cast to
     * each.
     */
    public void showShowcase() {

        // When the configuration stored under showcase_internet_services equals
        // showcase_done_info, no prompt is shown and the activity's target fields are cleared.
        if ("showcase_done_info".equals(AppPreferences.getInstance()
                .getPartConfiguration("showcase_internet_services", String.class))) {
            ((BaseActivity) context).tapTargetView = null;
            ((BaseActivity) context).tapTargetPrompt = null;
        } else {
            // Saves a marker before showing, then publishes the target view and the prompt on the
            // activity so it can reach them while the prompt is up.
            AppPreferences.getInstance().saveValue("showcase_done", "showcase_internet_services");
            ((BaseActivity) context).tapTargetView = firstGroupView;
            ((BaseActivity) context).tapTargetPrompt =
                    new MaterialTapTargetPrompt.Builder(((InternetChargeActivity) context))
                            .setTarget(firstGroupView)
                            .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                            .setPrimaryText("انتخاب بسته")
                            .setSecondaryText("طرح مناسب خود را انتخاب نمایید")
                            .setBackButtonDismissEnabled(true)
                            .setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
                            .setPrimaryTextTypeface(QuanorenApplication.typeface)
                            .setSecondaryTextTypeface(QuanorenApplication.typeface)
                            .setBackButtonDismissEnabled(true)
                            .setPrimaryTextColour(context.getResources().getColor(R.color.showcase_primary_text_color))
                            .setSecondaryTextColour(context.getResources().getColor(R.color.showcase_secondary_text_color))
                            .setCaptureTouchEventOutsidePrompt(true)
                            .setAnimationInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                            .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                @Override
                                public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                    // When the prompt reports state 3 or 6, the activity's
                                    // references are cleared so it no longer holds the finished
                                    // prompt.
                                    if (state == 3 || state == 6) {
                                        ((BaseActivity) context).tapTargetView = null;
                                        ((BaseActivity) context).tapTargetPrompt = null;
                                    }
                                }
                            }).show();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the list themselves after
     * swapping the data.
     */
    public void setPackages(List<PackagesResponseModel> packages) {
        this.packages = packages;
    }

    public PackagesResponseModel getGroupItem(int i) {
        return packages.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPackageItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child index, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return packages.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup parent) {

        final PackagesResponseModel model = getGroupItem(groupPosition);

        // Inflates only when no recycled row is given; a recycled row gets its selection state set
        // again below, so expanded styling does not carry over.
        if (itemView == null)
            itemView = inflater.inflate(R.layout.activity_operation_service_lst_main_items, parent, false);
        this.titleView = itemView.findViewById(R.id.os_lst_main_txt_items);
        titleView.setText(model.name);
        this.arrowView = itemView.findViewById(R.id.iv_group_arrow);
        this.groupBackView = itemView.findViewById(R.id.rl_group_back);
        arrowView.setSelected(isExpanded);
        groupBackView.setSelected(isExpanded);
        if (groupPosition == 0)
            firstGroupView = itemView;
        return itemView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids equal positions, so they stay valid only while the packages list keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
