/*
 * Feeds an animated expandable list with groups of conditions: each group shows a title and an
 * arrow, and each child shows a line of text that may carry a URL. The group list has no default
 * value, so setGroups must be called before the list asks for counts or rows. Child rows with a
 * URL become underlined, tappable links that open the URL. Every child row also reports its
 * (group, child) position pair to the OnClickItem listener when tapped.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.InsuranceGeneralConditionChild;
import ir.quanoren.sdt.quanorenApp.models.InsuranceGeneralConditionParent;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

import java.util.List;

public class InsuranceGeneralConditionAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private List<InsuranceGeneralConditionParent> groups;
    private LayoutInflater inflater;
    private Context context;
    /**
     * These view fields are overwritten each time a row is built, so they only point at the views
     * of the most recently built row.
     */
    private TextView titleView;
    private ImageView arrowImage;
    private RelativeLayout groupBack;
    private LinearLayout parentLayout;
    private OnClickItem clickListener;

    public InsuranceGeneralConditionAdapter(Context context, OnClickItem clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds reports true for these ids.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final InsuranceGeneralConditionChild child = getChildItem(groupPosition, childPosition);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.activity_operation_service_lst_child_items, parent, false);
        }
        titleView = (TextView) convertView.findViewById(R.id.os_lst_main_txt_items);
        parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
        titleView.setText(child.getTitle());
        // A non-null URL turns the title into a link: it gets a distinct colour and an underline,
        // and a tap opens the URL through the adapter's context.
        if(child.getUrl() != null) {
            titleView.setTextColor(Color.parseColor("#1a0dab"));
            titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(child.getUrl()));
                    context.startActivity(intent);
                }
            });
        } else {
            titleView.setTextColor(Color.parseColor("#777777"));
            // OR then XOR always clears the underline bit and leaves other flags alone. If
            // underline was set, OR keeps it and XOR removes it; if it was not set, OR sets it and
            // XOR removes it again.
            titleView.setPaintFlags((titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG) ^ Paint.UNDERLINE_TEXT_FLAG);
            // The listener is cleared because a recycled row may still hold a link listener from a
            // child that had a URL.
            titleView.setOnClickListener(null);
        }
        // The whole row reports a Pair of group and child positions; a tap on a linked title goes
        // to its own listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(Pair.create(groupPosition,childPosition));
            }
        });
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Throws if setGroups has not supplied a list or the group position is out of range.
        return groups.get(groupPosition).getChilds().size();
    }

    public InsuranceGeneralConditionChild getChildItem(int groupPosition, int childPosition) {
        return (InsuranceGeneralConditionChild) groups.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public void setGroups(List<InsuranceGeneralConditionParent> groups){
        this.groups = groups;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final InsuranceGeneralConditionParent item = getGroupItem(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insurance_general_condition_main_items, parent, false);
        }
        titleView = (TextView)convertView.findViewById(R.id.os_lst_main_txt_items);
        titleView.setText(item.getTitle());
        arrowImage = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
        groupBack = (RelativeLayout) convertView.findViewById(R.id.rl_group_back);
        // The arrow and background are marked as selected only while the group is expanded, so
        // their look follows the expansion state.
        arrowImage.setSelected(isExpanded);
        groupBack.setSelected(isExpanded);
        return convertView;
    }

    public InsuranceGeneralConditionParent getGroupItem(int position){
        return groups.get(position);
    }

    @Override
    public boolean hasStableIds() {
        // Claims stable ids, although the ids are positions and can change if setGroups supplies a
        // different list.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
