/*
 * Connects the detail screen's two text views to their layout ids on construction and clears them
 * again on unbind; each lookup throws if the id is missing or the view has another type.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class QuestionsDetailActivity_ViewBinding implements Unbinder {
    private QuestionsDetailActivity target;

    public QuestionsDetailActivity_ViewBinding(QuestionsDetailActivity target, View source) {
        this.target = target;

        target.txtquestion = Utils.findRequiredViewAsType(source, R.id.question_txt_tittle, "field 'txtquestion'", DPTextView.class);
        target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'txtAnswer'", DPTextView.class);
    }

    @Override
    public void unbind() {
        QuestionsDetailActivity target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtquestion = null;
        target.txtAnswer = null;
    }
}
