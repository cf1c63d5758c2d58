/*
 * Connects seven of the FAQ list screen's fields to their layout ids when constructed, and sets
 * them back to null on unbind. Each lookup throws if its id is missing or the view has another
 * type, so the layout must contain all seven. The list view is not among them, because the
 * activity finds it itself.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class RecommendQuestionActivity_ViewBinding implements Unbinder {
    private RecommendQuestionActivity target;

    public RecommendQuestionActivity_ViewBinding(RecommendQuestionActivity target, View source) {
        this.target = target;

        target.layMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'layMainLayout'", LinearLayout.class);
        target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
        target.txtSearch = Utils.findRequiredViewAsType(source, R.id.login_txt_accept, "field 'txtSearch'", DPEditText.class);
        target.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search_questions_activity_faq, "field 'laySearch'", LinearLayout.class);
        target.toolbarImgBak = Utils.findRequiredViewAsType(source, R.id.toolbar_img_bak, "field 'toolbarImgBak'", ImageView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_recommend_empty, "field 'tv_empty'", DPTextView.class);
        target.iv_cleare = Utils.findRequiredViewAsType(source, R.id.iv_rec_search_cleare, "field 'iv_cleare'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecommendQuestionActivity target = this.target;
        // A second unbind throws because the first call drops the target reference; clearing the
        // fields afterwards means the activity no longer holds these views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layMainLayout = null;
        target.busyIndicator = null;
        target.txtSearch = null;
        target.laySearch = null;
        target.toolbarImgBak = null;
        target.tv_empty = null;
        target.iv_cleare = null;
    }
}
