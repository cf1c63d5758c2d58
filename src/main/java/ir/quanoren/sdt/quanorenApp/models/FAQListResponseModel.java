package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

import java.util.ArrayList;

/**
 * Same "items" list as FAQListModel, but with the BaseResponseModel fields added.
 */
public class FAQListResponseModel extends BaseResponseModel {
    @c_2(a = "items")
    public ArrayList<FAQSectionModel> sections;
}
