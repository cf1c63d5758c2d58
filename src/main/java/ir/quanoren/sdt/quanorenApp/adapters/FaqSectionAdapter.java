/*
 * Feeds FAQ sections to a ListView as single-line title rows and, on a tap, asks
 * RecommendQuestionActivity to open that section. The list can be swapped later through
 * setSections, which refreshes the view.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.RecommendQuestionActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FAQSectionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class FaqSectionAdapter extends BaseAdapter {
    private RecommendQuestionActivity activity = null;
    ArrayList<FAQSectionModel> sections;
    /**
     * Taken from whichever activity is current when the adapter is built, not from the activity
     * passed to the constructor.
     */
    LayoutInflater inflater = LayoutInflater.from(QuanorenApplication.getCurrentActivity());

    public FaqSectionAdapter(RecommendQuestionActivity activity, ArrayList<FAQSectionModel> sections) {
        this.activity = activity;
        this.sections = sections;
    }

    public FAQSectionModel getSection(int position) {
        return sections.get(position);
    }


    public void setSections(ArrayList<FAQSectionModel> sections) {

        this.sections = sections;
        // Needed so the ListView asks getCount and getView again for the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQSectionModel section = getSection(position);

        // A fresh row is inflated on every call and convertView is not reused, so nothing from an
        // earlier binding carries over.
        convertView = inflater.inflate(R.layout.recommend_question_lst_items, null);
        DPTextView name = (DPTextView) convertView.findViewById(R.id.question_items_txt);
        name.setText(section.title);

        // The listener captures the final section local, so each row opens the section it was
        // built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openSection(section);
            }
        });

        return convertView;
    }
}
