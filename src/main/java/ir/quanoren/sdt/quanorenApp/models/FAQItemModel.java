package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable pair of one question and its answer.
 */
public class FAQItemModel implements Serializable {
    @c_2(a = "question")
    public String question;
    @c_2(a = "answer")
    public String answer;


}
