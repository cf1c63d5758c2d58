/*
 * Feeds an AnimatedExpandableListView with service categories as groups and each category's
 * services as children. Group rows show a title and mark an arrow and a background as selected
 * while expanded. Child rows show the service title and call
 * OperationServiceActivity.onServiceClicked when tapped. The category list starts as null and is
 * supplied through setCategories, which must happen before the list asks for counts or views.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.OperationServiceActivity;
import ir.quanoren.sdt.quanorenApp.models.ServiceCategoryModel;
import ir.quanoren.sdt.quanorenApp.models.ServiceModel;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

import java.util.List;

public class ServiceExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private List<ServiceCategoryModel> categories;
    private LayoutInflater inflater;

    private OperationServiceActivity activity;
    /**
     * Scratch references overwritten in each view call; they only point at the most recently bound
     * row's views.
     */
    private TextView titleText;
    private ImageView arrowIcon;
    private RelativeLayout groupBackground;

    public ServiceExpandableAdapter(Context context, OperationServiceActivity activity){
        inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The child count is the size of that category's services list.
        return categories.get(groupPosition).services.size();
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ServiceModel service = getService(groupPosition, childPosition);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_operation_service_lst_child_items, parent, false);

            // The lookup and the text update run for new and recycled views alike, so a reused row
            // always shows the current service.
            titleText = convertView.findViewById(R.id.os_lst_main_txt_items);
            titleText.setText(service.title);

        // On each bind, a new listener capturing this child's service replaces the previous one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onServiceClicked(service);
            }
        });
        return convertView;
    }

    public ServiceModel getService(int groupPosition, int childPosition){
        return categories.get(groupPosition).services.get(childPosition);
    }

    public void setCategories(List<ServiceCategoryModel> categories) {
        // Only stores the reference; redrawing is left to the caller.
        this.categories = categories;
    }

    public ServiceCategoryModel getCategory(int groupPosition){
        return categories.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getService(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat from one group to the next.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ServiceCategoryModel category = getCategory(groupPosition);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_operation_service_lst_main_items, parent, false);

            // Like the child rows, this runs for recycled views too, so title and selection state
            // always match the current group.
            titleText = convertView.findViewById(R.id.os_lst_main_txt_items);
            titleText.setText(category.title);

            arrowIcon = convertView.findViewById(R.id.iv_group_arrow);
            groupBackground = convertView.findViewById(R.id.rl_group_back);

            // Selected state follows isExpanded, so state-aware drawables can show the expanded
            // look.
            arrowIcon.setSelected(isExpanded);
            groupBackground.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
