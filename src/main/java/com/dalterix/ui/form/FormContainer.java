package com.dalterix.ui.form;

/**
 * en: A container for a number of {@link FormItem}
 * This interface lets parents of {@link FormItem}s be abstracted into having the ability of
 * a {@link FormContainer}
 * fa: مشخص کننده ظرف اجزای فرم
 * این اینترفیس به ما اجازه میدهد تا پایه ها را از {@link FormBuilder} جدا کنیم.
 */
public interface FormContainer {

}
