/*
 * Shows FAQ questions in a ListView, one question text per row, and asks RecommendQuestionActivity
 * to show details for the tapped question. It is built like FaqSectionAdapter but works over
 * FAQItemModel and has no setter to replace the list after construction.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.RecommendQuestionActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FAQItemModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class RecommendQuestionAdapter extends BaseAdapter {
    private RecommendQuestionActivity activity = null;
    ArrayList<FAQItemModel> questions;
    /**
     * Taken from the activity that is current at construction time, not from the activity
     * argument.
     */
    LayoutInflater inflater = LayoutInflater.from(QuanorenApplication.getCurrentActivity());

    public RecommendQuestionAdapter(RecommendQuestionActivity activity, ArrayList<FAQItemModel> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    public FAQItemModel getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQItemModel question = getQuestion(position);
        // Each call inflates a new row and ignores convertView, so the click listener set below
        // always belongs to this row's question.
        convertView = inflater.inflate(R.layout.recommend_question_lst_items, null);
        DPTextView name = (DPTextView) convertView.findViewById(R.id.question_items_txt);
        name.setText(question.question);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openQuestionDetail(question);
            }
        });

        return convertView;
    }
}
