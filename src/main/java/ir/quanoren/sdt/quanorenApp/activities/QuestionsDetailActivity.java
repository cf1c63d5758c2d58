/*
 * Shows one FAQ entry's question and answer: open puts the item into the intent, and onCreate
 * reads it back under the same key to fill two text views.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.FAQItemModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class QuestionsDetailActivity extends BaseActivity {

    /**
     * The model travels as a serializable extra, and its key must match the one read in onCreate.
     */
    public static void open(Context context, FAQItemModel faqItemModel) {
        Intent intent = new Intent(context, QuestionsDetailActivity.class);
        intent.putExtra("extra_FAQItemModel", faqItemModel);
        context.startActivity(intent);
    }

    public FAQItemModel faqItem;

    @BindView(R.id.question_txt_tittle)
    DPTextView txtquestion;
    @BindView(R.id.question_txt)
    DPTextView txtAnswer;

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        setTitleText("سوالات متداول");

        faqItem = (FAQItemModel) getIntent().getSerializableExtra("extra_FAQItemModel");
        // Without the extra, the text views keep their layout text and only the title is set.
        if (faqItem != null) {
            txtAnswer.setText(faqItem.answer);
            // Six pixels above and below, since setPadding takes raw pixels.
            txtAnswer.setPadding(0, 6, 0, 6);
            txtquestion.setText(faqItem.question);
            txtquestion.setPadding(0, 6, 0, 6);

        }
    }

}
