package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

import java.util.ArrayList;

/**
 * List of FAQ sections, each with a title and its items.
 */
public class FAQListModel {
    @c_2(a = "items")
    public ArrayList<FAQSectionModel> sections;
}
