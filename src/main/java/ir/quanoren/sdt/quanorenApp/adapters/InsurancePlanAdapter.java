/*
 * Shows the list of insurance plans, and each row holds its own nested RecyclerView of options
 * built by InsuranceItemAdapter. Tapping a row, or changing any of its options, goes through
 * selectPlan. selectPlan records the row in the static selectedPosition, reports it through
 * onPlanSelected, and rebinds every row so the chosen one is highlighted. On the first bind of row
 * 0 the adapter blinks that row and remembers its view as the target of a one-time tap-target
 * prompt; scheduleShowcase shows that prompt unless cancelShowcase was called first. When there is
 * only one plan, a delayed click selects it automatically.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.InsurancePlanModel;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class InsurancePlanAdapter extends RecyclerView.Adapter {


    /**
     * Static, so every instance shares it. -1 means no plan is chosen, and each new adapter resets
     * it.
     */
    public static int selectedPosition;
    private Context context;
    private List<InsurancePlanModel> plans;
    private OnClickItem onPlanSelected;
    private OnClickItem onShowcaseDone;

    public InsurancePlanAdapter(Context context, List<InsurancePlanModel> plans, OnClickItem onPlanSelected, OnClickItem onShowcaseDone) {
        selectedPosition = -1;
        this.context = context;
        this.plans = plans;
        this.onPlanSelected = onPlanSelected;
        this.onShowcaseDone = onShowcaseDone;
        autoClicked = false;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same plan layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreatePlanHolder(parent,viewType);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling only runs the base hook, through bindPlanHolder.
        bindPlanHolder((PlanViewHolder) holder);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                bindPlan((PlanViewHolder) holder, position);

    }

    public void bindPlanHolder(PlanViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void bindPlan(final PlanViewHolder holder, final int position) {
        holder.wholeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap selects the position this holder was last bound to, because each bind
                // replaces the listener.
                selectPlan(holder, position);

            }
        });
        if (plans.size() == 1)
            autoSelectSinglePlan(holder);
                //setting first plan selected if it is the only one
        else if (position == 0 && !initialAnimationStarted) {
            // Blinking is posted rather than run at once, so the background set later in this bind
            // does not override its first step.
            startBlinking(holder);
            initialAnimationStarted = true;
        }


        holder.titleText.setText(plans.get(position).getTitle());
        // The title colour and the background both follow selectedPosition, so the
        // notifyDataSetChanged in selectPlan repaints every row.
        holder.titleText.setTextColor(selectedPosition == position ? context.getResources().getColor(R.color.colorPrimaryDark) :
                context.getResources().getColor(R.color.txt_dark_gray));

        if (plans.get(position).getInfo() != null) {
            holder.infoIcon.setVisibility(View.VISIBLE);
            holder.infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode decides how info is shown. "fullscreen" opens the
                    // CONDITIONS_TYPE_TWO step with title and body. "group" opens the CONDITIONS
                    // step and also passes the plan's group as Gson JSON. Both require context to
                    // be an InsuranceActivity.
                    if ("fullscreen".equals(plans.get(position).getMode())) {

                        Bundle bundle = new Bundle();
                        bundle.putString("insurance_title", plans.get(position).getInfoTitle());
                        bundle.putString("insurance_body", plans.get(position).getInfo());
                        ((InsuranceActivity) context).showStep(bundle, InsuranceActivity.Step.CONDITIONS_TYPE_TWO);
                    } else if ("group".equals(plans.get(position).getMode())) {

                        Bundle bundle = new Bundle();
                        bundle.putString("insurance_title", plans.get(position).getInfoTitle());
                        bundle.putString("insurance_body", plans.get(position).getInfo());
                        bundle.putString("condition_string", new Gson().toJson(plans.get(position).getGroup()));
                        ((InsuranceActivity) context).showStep(bundle, InsuranceActivity.Step.CONDITIONS);

                    } else {
                        // default mode: show info in a dialog
                        showInfoDialog(plans.get(position).getInfoTitle(), plans.get(position).getInfo());
                    }


                }
            });
        }


        holder.wholeView.setBackgroundResource(selectedPosition == position
                ? R.drawable.back_buttons_light_gray_selected
                : R.drawable.back_buttons_light_gray_for_insurance);


        // A fresh item adapter is built on every bind, with the plan's index as its selection key
        // and animation on only for the selected plan. Any option change in it selects this plan.
        final InsuranceItemAdapter itemAdapter = new InsuranceItemAdapter(context, plans.get(position).getItems(), position, position == selectedPosition, new OnClickItem() {
            @Override
            public void onClick(Object arg) {
                selectPlan(holder,position);

            }
        });
        holder.plansList.setAdapter(itemAdapter);


        // Row 0's view is kept once as the showcase target, and showShowcase needs it set before
        // it runs.
        if (position == 0 && !firstItemViewSet) {
            firstItemViewSet =true;
            firstItemView = holder.wholeView;
        }
    }

    public void showInfoDialog(String title, String body) {

        // As with the group picker, the dialog's owner is the application's current activity.
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker_for_insurance);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


        final DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
        final WebView webView = (WebView) dialog.findViewById(R.id.webview);

        txtTitle.setText(title);


        webView.setWebViewClient(new InfoWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.scrollTo(100000000, 0);
        // The body is rendered as HTML in UTF-8 with an empty base URL, and links in it go to
        // InfoWebViewClient.
        webView.loadDataWithBaseURL("", body, "text/html", "UTF-8", "");

        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);

        btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public PlanViewHolder onCreatePlanHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.insurance_plan_list_item, parent, false);
        PlanViewHolder holder = new PlanViewHolder(v);
        return holder;
    }

    void selectPlan(final PlanViewHolder holder, int position) {
        // selectedPosition must be set before notifyDataSetChanged so the rebind reads the new
        // value. The rebind also rebuilds every nested item adapter with the updated
        // animateEnabled.
        selectedPosition = position;
        onPlanSelected.onClick(position);
        InsurancePlanAdapter.this.notifyDataSetChanged();


    }

    /**
     * Step counter for startBlinking. It is reset on each start and shared by every run on this
     * adapter.
     */
    int blinkCount;

    /**
     * Runs 7 times: blinkCount 0..5 reposts and 6 stops. Starting with highlightOn false, the
     * backgrounds go plain, selected, plain, selected, plain, selected, plain, and the last step
     * then restores the row's background to match the current selection. Delays alternate 200,
     * 100, 200, 100, 200, 100 ms, about 900 ms in all.
     * Handler() binds to the calling thread's looper, so this must start on the main thread.
     */
    public void startBlinking(final PlanViewHolder holder) {
        blinkCount = 0;
        final Runnable r = new Runnable() {
            public void run() {
                if (highlightOn) {
                    holder.wholeView.setBackgroundResource(R.drawable.back_buttons_light_gray_selected);
                    highlightOn = false;
                } else {
                    holder.wholeView.setBackgroundResource(R.drawable.back_buttons_light_gray_for_insurance);
                    highlightOn = true;
                }
                // Example: after the first step blinkCount is 1 and (1 + 1) % 2 is 0, so the next
                // delay is 200. After the second step it is 2, giving 100.
                if (blinkCount++ < 6)
                    new Handler().postDelayed(this, 200  -  (100 * ((blinkCount + 1) % 2)));
                else {
                    // Comparing getAdapterPosition, not the bind-time position, makes the restored
                    // background match where the holder sits now.
                    holder.wholeView.setBackgroundResource(selectedPosition == holder.getAdapterPosition()
                            ? R.drawable.back_buttons_light_gray_selected
                            : R.drawable.back_buttons_light_gray_for_insurance);
                    if (plans.size() == 1)
                        autoSelectSinglePlan(holder);

                }
            }
        };
        new Handler().postDelayed(r, 0);
    }

    boolean showcaseCancelled;

    /**
     * This only takes effect if called before the posted showcase runs.
     */
    public void cancelShowcase() {
        showcaseCancelled = true;
    }

    public void scheduleShowcase() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting with no delay moves the check to a later pass of the main loop, so a
                // cancelShowcase call made before that pass still stops the prompt.
                if (!showcaseCancelled) showShowcase();
            }
        }, 0);

    }

    void showShowcase() {
        // If the stored configuration marks this showcase as done, the prompt is skipped and the
        // done callback fires at once.
        if ("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration("showcase_insurance_choice_plan", String.class))) {
            onShowcaseDone.onClick(null);
            return;
        }
        // A value is saved to preferences before the prompt is shown.
        AppPreferences.getInstance().saveValue("showcase_done", "showcase_insurance_choice_plan");

        ((BaseActivity)context).tapTargetView = firstItemView;
        ((BaseActivity)context).tapTargetPrompt = new MaterialTapTargetPrompt
                .Builder((Activity) context)
                .setTarget(firstItemView)
                .setBackgroundColour(context.getResources().getColor(R.color.showcase_background))
                .setBackButtonDismissEnabled(true)
                .setPrimaryText("انتخاب طرح")
                .setSecondaryText("طرح مناسب خود را با توجه به پوشش های ذکر شده انتخاب نمایید")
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
                        // Only states 3 and 6 report completion; other state changes are ignored.
                        if (state == 3 || state == 6) {
                            onShowcaseDone.onClick(null);

                        }

                    }
                }).show();
    }
    /**
     * bindPlan sets this once, when row 0 is first bound, and firstItemView stays null until then.
     */
    boolean firstItemViewSet;
    View firstItemView;

    /**
     * Blink phase. It starts false, so the first blink step shows the plain background.
     */
    boolean highlightOn;

    /**
     * Limits the blink to the first bind of row 0 for each adapter.
     */
    boolean initialAnimationStarted;

    /**
     * plansList is the nested list whose adapter bindPlan replaces on each bind.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {

        public DPTextView titleText;
        public RelativeLayout wholeView;
        public ImageView infoIcon;

        public RecyclerView plansList;


        public PlanViewHolder(View itemView) {
            super(itemView);
            titleText = (DPTextView) itemView.findViewById(R.id.ins_plan_title_name);
            wholeView = (RelativeLayout) itemView.findViewById(R.id.ins_plan_whole_view_item);
            plansList = (RecyclerView) itemView.findViewById(R.id.lst_ins_plans);
            infoIcon = (ImageView) itemView.findViewById(R.id.ins_plan_info);

        }
    }


    private class InfoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link navigation from the info page goes to whichever app handles ACTION_VIEW.
            // Returning true keeps the WebView from loading the link itself.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {


        }
    }

    boolean autoClicked;
    /**
     * The click goes through selectPlan, whose notifyDataSetChanged rebinds the row and calls this
     * method again. autoClicked, set once the click runs, stops a repeat. The 150 ms delay lets
     * the current bind finish first.
     */
    void autoSelectSinglePlan(final PlanViewHolder holder) {
        if (plans.size() == 1 && !autoClicked)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.wholeView.callOnClick();
                    InsurancePlanAdapter.this.autoClicked = true;
                }
            }, 150);
    }
}
