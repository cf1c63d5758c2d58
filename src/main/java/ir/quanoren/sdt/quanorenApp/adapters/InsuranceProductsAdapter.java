/*
 * Fills a two-level animated expandable list with insurance products as groups and each product's
 * children as rows, and runs a one-time guided tour of tap-target prompts over the screen. Group
 * rows show the product title and a logo decoded from the Base64 image of the brand whose code
 * matches the product's first plan's first brand. Child rows report taps to the OnClickItem
 * callback as a (group, child) pair. While binding the children of group 0, the adapter keeps the
 * views at child positions 0, 1 and 2 so the tour can point at them. startShowcase starts a chain
 * of four steps: title, general condition, issue, then my insurance. Each step is either skipped
 * or shows a prompt whose closing moves on to the next step; each shown step stores its target and
 * prompt on the hosting BaseActivity, and the last step clears both.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProductChilds;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;

import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class InsuranceProductsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Must be a BaseActivity, because the tour casts it both to BaseActivity and to Activity.
     */
    Context context;
    private LayoutInflater inflater;
    private List<InsuranceProduct> products;
    /**
     * These view references are reassigned on every group or child bind, so each holds only the
     * view from the latest bind and carries no state between rows.
     */
    private TextView titleText;
    /**
     * Receives a Pair of (groupPosition, childPosition) for every tapped child row.
     */
    private OnClickItem onClickItem;
    private ImageView arrowImage, logoImage;
    private LinearLayout parentLayout;
    private RelativeLayout groupBackground;
    /**
     * Set by dismissShowcase and read only once, when the deferred start of the tour runs; later
     * steps never check it.
     */
    boolean showcaseDismissed;

    /**
     * Rows of group 0 at child positions 0, 1 and 2, in that order. Each field is null until that
     * row has been bound, and after that it holds the last view object bound there; the tour uses
     * these as prompt targets.
     */
    private View issueView, myInsuranceView, generalConditionView;

    public InsuranceProductsAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.onClickItem = onClickItem;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The count is the size of the product's child list, so setProducts must already have been
        // called with a list that covers groupPosition.
        return products.get(groupPosition).getChilds().size();
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InsuranceProductChilds child = getInsuranceChild(groupPosition, childPosition);

        // A recycled view is reused only when it was inflated for the same last-child state;
        // otherwise the matching layout is inflated.
        if (convertView == null || !Boolean.valueOf(isLastChild).equals(convertView.getTag())) {
            if (isLastChild) {
                convertView = inflater.inflate(R.layout.ins_products_childs_items, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.ins_products_childs_items_middle, parent, false);
            }
            // The Boolean tag records which of the two layouts this view holds, so the reuse check
            // above can tell whether a recycled view fits.
            convertView.setTag(isLastChild);
        }

        // Only group 0 is tracked, so the tour always points at the first product's rows.
        if (groupPosition == 0) {
            if (childPosition == 0) {
                issueView = convertView;
            }

            if (childPosition == 2) {
                generalConditionView = convertView;
            }

            if (childPosition == 1) {
                myInsuranceView = convertView;
            }
        }

        Log.d("GetChildView", "GroupPosition " + groupPosition + ", " + childPosition + ", isLastChild " + isLastChild);
        titleText = convertView.findViewById(R.id.os_lst_main_txt_items);
        parentLayout = convertView.findViewById(R.id.parent);

        titleText.setText(child.getTitle());

        // A new listener is set on every bind so that the captured positions match the row now
        // shown. For example, tapping the third row of the first product reports (0, 2).
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.onClick(Pair.create(groupPosition, childPosition));
            }
        });
        return convertView;
    }

    public InsuranceProductChilds getInsuranceChild(int groupPosition, int childPosition) {
        // As with List.get, out-of-range positions throw; getChild delegates here.
        return products.get(groupPosition).getChilds().get(childPosition);
    }

    /**
     * Only stops a tour that has not started yet: once showTitleShowcase has run, the chain
     * continues regardless of this flag.
     */
    public void dismissShowcase() {
        showcaseDismissed = true;
    }

    public void setProducts(List<InsuranceProduct> products) {
        // The list is kept by reference and not copied. getGroupCount and getRealChildrenCount
        // read it directly, so it must be set before the list view asks for counts.
        this.products = products;
    }

    public InsuranceProduct getInsuranceProduct(int position) {
        // getGroup delegates here, and the position must lie within the products list.
        return products.get(position);
    }

    public void startShowcase() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The zero delay defers the first step until the messages already queued on that
        // Looper have been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showcaseDismissed)
                    showTitleShowcase();
            }
        }, 0L);
    }

    void showTitleShowcase() {
        // Every step uses the same test: if the stored configuration under the step's key equals
        // "showcase_done_info", the step jumps straight to the next one; otherwise it records the
        // key and shows its prompt.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_insurance_product_title", String.class))) {
            showGeneralConditionShowcase();
            return;
        }

        // saveValue stores "showcase_done" under this step's key before the prompt appears. Unlike
        // the later steps, this target is found by id in the activity's layout and is not one of
        // the adapter's rows.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_insurance_product_title");
        ((BaseActivity) context).tapTargetView = ((BaseActivity) context).findViewById(R.id.ins_product_title_layout);
        ((BaseActivity) context).tapTargetPrompt = new MaterialTapTargetPrompt.Builder((Activity) context)
                .setTarget(R.id.ins_product_title_layout)
                .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                .setPrimaryText("انتخاب محصول بیمه")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("بیمه مورد نظر خود را انتخاب نمایید")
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
                        // Only prompt states 3 and 6 advance the chain; any other state change
                        // leaves the tour on this step.
                        if (state == 3 || state == 6) {
                            showGeneralConditionShowcase();
                        }
                    }
                })
                .show();
    }

    void showGeneralConditionShowcase() {
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_insurance_general_condition", String.class))) {
            showIssueShowcase();
            return;
        }

        // The target is generalConditionView, the third row of group 0 as captured in
        // getRealChildView; it is null if that row was never bound.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_insurance_general_condition");
        ((BaseActivity) context).tapTargetView = generalConditionView;
        ((BaseActivity) context).tapTargetPrompt = new MaterialTapTargetPrompt.Builder((Activity) context)
                .setTarget(generalConditionView)
                .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                .setPrimaryText("کسب اطلاعات بیشتر")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("در صورت عدم آشنایی با شرایط و قوانین بیمه مورد نظر، از این قسمت استفاده نمایید")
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
                        if (state == 3 || state == 6) {
                            showIssueShowcase();
                        }
                    }
                })
                .show();
    }

    void showIssueShowcase() {
        // Third step, reached after the general condition step ends or is skipped.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_insurance_issue", String.class))) {
            showMyInsuranceShowcase();
            return;
        }

        // The target is issueView, the first row of group 0.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_insurance_issue");
        ((BaseActivity) context).tapTargetView = issueView;
        ((BaseActivity) context).tapTargetPrompt = new MaterialTapTargetPrompt.Builder((Activity) context)
                .setTarget(issueView)
                .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                .setPrimaryText("خرید و صدور آنی بیمه")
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
                        if (state == 3 || state == 6) {
                            showMyInsuranceShowcase();
                        }
                    }
                })
                .show();
    }

    void showMyInsuranceShowcase() {
        // Last step. Whether it is skipped here or its prompt later reaches state 3 or 6, the
        // activity's target and prompt fields are reset to null, which ends the tour.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_insurance_my_insurance", String.class))) {
            ((BaseActivity) context).tapTargetView = null;
            ((BaseActivity) context).tapTargetPrompt = null;
            return;
        }

        // The target is myInsuranceView, the second row of group 0.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_insurance_my_insurance");
        ((BaseActivity) context).tapTargetView = myInsuranceView;
        ((BaseActivity) context).tapTargetPrompt = new MaterialTapTargetPrompt.Builder((Activity) context)
                .setTarget(myInsuranceView)
                .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                .setPrimaryText("بیمه های من")
                .setBackButtonDismissEnabled(true)
                .setSecondaryText("در این بخش می توانید بیمه های خریداری شده خود را مشاهده و همچنین اعلام خسارت نمایید")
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
                        if (state == 3 || state == 6) {
                            ((BaseActivity) context).tapTargetView = null;
                            ((BaseActivity) context).tapTargetPrompt = null;
                        }
                    }
                })
                .show();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getInsuranceChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child positions, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public Object getGroup(int position) {
        return getInsuranceProduct(position);
    }

    @Override
    public int getGroupCount() {
        return products.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int position, boolean isLastChild, View convertView, ViewGroup parent) {
        InsuranceProduct insuranceProduct = getInsuranceProduct(position);

        // There is only one group layout, so any non-null recycled view is reused as it is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insurance_products_main_items, parent, false);
        }

        titleText = convertView.findViewById(R.id.os_lst_main_txt_items);
        titleText.setText(insuranceProduct.getTitle());

        arrowImage = convertView.findViewById(R.id.iv_group_arrow);
        groupBackground = convertView.findViewById(R.id.rl_group_back);

        logoImage = convertView.findViewById(R.id.iv_logo);
        // The product must have at least one plan, and that plan at least one brand; only the
        // first brand's code selects the logo.
        int code = insuranceProduct.getPlans().get(0).getBrands().get(0).getCode();
        Insurance insurances = AppPreferences.getInstance().getInsurance();
        // Scans every stored brand and decodes the Base64 image of each one whose code matches.
        // With duplicate codes the last match is shown, and with no match no image is set here.
        for (int i = 0; i < insurances.getTotalBrands().size(); i++) {
            if (code == insurances.getTotalBrands().get(i).getCode()) {
                byte[] decodedString = Base64.decode(insurances.getTotalBrands().get(i).getBase64Image(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                logoImage.setImageBitmap(decodedByte);
            }
        }
        // Both the arrow and the group background take their selected state from the isLastChild
        // flag the list passes in.
        arrowImage.setSelected(isLastChild);
        groupBackground.setSelected(isLastChild);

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
