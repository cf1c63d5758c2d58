/*
 * Lists FAQ sections, lets the user filter them with a search box and opens one section's
 * questions. onCreate loads sections from the server when online, or from the cached configuration
 * when offline, and showSections puts them on the shared list view through a section adapter. The
 * sections field holds the full loaded list, which filtering reads and the toolbar back button
 * restores. inSectionView records whether the list shows one section's items, and both back paths
 * use it to choose between returning to the sections and closing the screen.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.adapters.FaqSectionAdapter;
import ir.quanoren.sdt.quanorenApp.adapters.RecommendQuestionAdapter;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.FAQItemModel;
import ir.quanoren.sdt.quanorenApp.models.FAQListResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FAQSectionModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.KeyboardVisibilityHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendQuestionActivity extends BaseActivity {

    @BindView(R.id.tv_recommend_empty)
    DPTextView tv_empty;

    ApiClient apiManager5 = ApiClient.getInstance();
    ApiService faqService = apiManager5.getApiServiceInstance();

    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.login_txt_accept)
    DPEditText txtSearch;
    @BindView(R.id.lay_search_questions_activity_faq)
    LinearLayout laySearch;
    @BindView(R.id.toolbar_img_bak)
    ImageView toolbarImgBak;
    /**
     * Not annotated: onCreate looks it up, and that must happen before the first showSections
     * call.
     */
    private ListView questionList;
    @BindView(R.id.main_layout)
    LinearLayout layMainLayout;
    @BindView(R.id.iv_rec_search_cleare)
    ImageView iv_cleare;

    /**
     * Built by showSections; onBackPressed returns to the section list only once it exists.
     */
    private FaqSectionAdapter sectionAdapter;

    /**
     * Stays null until sections load; the search watcher ignores input until then.
     */
    private ArrayList<FAQSectionModel> sections = null;

    private boolean inSectionView = false;

    public void openQuestionDetail(FAQItemModel faqItemModel) {
        QuestionsDetailActivity.open(this, faqItemModel);
    }

    /**
     * Hides the soft keyboard if a view has focus, then swaps in an adapter over this section's
     * items and hides the search bar; the section adapter is kept so back navigation can restore
     * it.
     */
    public void openSection(FAQSectionModel faqSectionModel) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        RecommendQuestionAdapter adapter = new RecommendQuestionAdapter(this, faqSectionModel.faqItems);
        inSectionView = true;
        questionList.setAdapter(adapter);
        laySearch.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // The transition override comes right after finish so the screen leaves with the zoom
        // animation; the two menu views are then made visible again.
        super.finish();
        overridePendingTransition(R.anim.zoom_out_center, R.anim.zoom_exit_center);
        bottomMenuArrow.setVisibility(View.VISIBLE);
        shortcutMenuMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCaseClicked() {

    }

    @Override
    public void onBackPressed() {
        // Base-class back handling comes first; when it consumes the press, nothing else happens
        // here.
        if (super.handleBack())
            return;
        if (inSectionView) {
            // If no section adapter has been built yet, the press is swallowed and the screen
            // stays open.
            if (sectionAdapter != null) {
                questionList.setAdapter(sectionAdapter);
                laySearch.setVisibility(View.VISIBLE);
                inSectionView = false;
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_question);
        ButterKnife.bind(this);
        hideShortcutMenu();
        setTitleText("سوالات متداول");
        QuanorenApplication.getInstance().rootLayout.setVisibility(View.GONE);

        toolbarImgBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the hardware back path, this restores the full unfiltered section list
                // and resets the list and empty-text visibility; it checks for loaded sections
                // rather than for an adapter.
                if (inSectionView && sections != null) {
                    sectionAdapter.setSections(sections);
                    questionList.setAdapter(sectionAdapter);
                    questionList.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.INVISIBLE);
                    laySearch.setVisibility(View.VISIBLE);
                    inSectionView = false;
                } else {
                    // Hides the keyboard, then closes with the same animation as finish.
                    KeyboardVisibilityHelper.hideKeyboard(txtSearch);
                    finish();
                }
            }
        });

        // Must run before onRefresh or showSections below, which use the list.
        questionList = findViewById(R.id.question_lst);

        iv_cleare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearch.setText("");
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the field holds text.
                if (editable.toString().equals("")) {
                    iv_cleare.setVisibility(View.INVISIBLE);
                } else {
                    iv_cleare.setVisibility(View.VISIBLE);
                }
                // Filtering waits until sections have loaded and at least one exists.
                if (sections == null || sections.size() == 0) return;

                filterQuestions(editable);
            }
        });

        // Offline, the screen falls back to the FAQ sections cached in the stored configuration;
        // without a configuration it only shows the no-connection dialog and no list appears.
        if (QuanorenApplication.isOnline()) {
            onRefresh();
        } else {
            if (AppPreferences.getInstance().getConfiguration() != null) {
                sections = AppPreferences.getInstance().getConfiguration().configuration.faqConfig.sections;
                showSections(sections);
            } else {
                DialogUtils.showLoginErrorDialog(this.getResources().getString(R.string.no_net_connection),"توجه");
            }
        }

}


    private void filterQuestions(CharSequence editable) {
        if (editable.toString().equals("")) {
            sectionAdapter.setSections(sections);
            questionList.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.INVISIBLE);

        } else {
            ArrayList<FAQSectionModel> filteredSections = new ArrayList<>();
            for (FAQSectionModel section : sections) {
                if (section.title.contains(editable)) {
                    filteredSections.add(section);
                } else {
                    for (FAQItemModel item : section.faqItems) {
                        if (item.question.contains(editable) || item.answer.contains(editable)) {
                            filteredSections.add(section);
                            break;
                        }
                    }
                }
            }
            // With no matches the list is hidden and the empty text shown, yet the adapter still
            // receives the empty list.
            if (filteredSections.size() == 0) {
                questionList.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);

            } else {
                questionList.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
            }

            sectionAdapter.setSections(filteredSections);
        }

    }

    /**
     * Creates a new adapter on each call, which replaces the one back navigation returns to.
     */
    private void showSections(ArrayList<FAQSectionModel> faqSections) {
        sectionAdapter = new FaqSectionAdapter(this, faqSections);
        questionList.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        questionList.setAdapter(sectionAdapter);
        layMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the FAQ request asynchronously; Retrofit delivers the callbacks on the main thread, so
     * they can touch views directly, and every path hides the busy indicator.
     */
    private void onRefresh() {
        faqService.getFaqList(new BaseRequestModel()).enqueue(new Callback<FAQListResponseModel>() {
            @Override
            public void onResponse(Call<FAQListResponseModel> call, Response<FAQListResponseModel> response) {

                if (response.isSuccessful()) {
                    busyIndicator.setVisibility(View.GONE);
                    // Only a "success" status stores the sections, caches the whole response in
                    // preferences and shows the list; any other status hides the list and shows
                    // the empty text and a warning dialog.
                    if (response.body().responseStatus.equals("success")) {
                        sections = response.body().sections;
                        AppPreferences.getInstance().saveFaqList(response.body());
                        showSections(sections);

                    } else {
                        questionList.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                        DialogUtils.showLoginErrorDialog(RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),"اخطار");
                    }
                } else {
                    questionList.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    busyIndicator.setVisibility(View.GONE);
                    DialogUtils.showLoginErrorDialog(RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),"اخطار");
                }
            }

            @Override
            public void onFailure(Call<FAQListResponseModel> call, Throwable t) {
                // A transport failure leaves the list and the empty text as they are and only
                // shows the warning.
                busyIndicator.setVisibility(View.GONE);
                DialogUtils.showLoginErrorDialog(RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),"اخطار");
            }
        });

    }
}
