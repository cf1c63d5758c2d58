package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

import java.util.ArrayList;

/**
 * One FAQ section: a title plus its question and answer items.
 */
public class FAQSectionModel {
    @c_2(a = "title")
    public String title;
    @c_2(a = "faqs")
    public ArrayList<FAQItemModel> faqItems;
}
