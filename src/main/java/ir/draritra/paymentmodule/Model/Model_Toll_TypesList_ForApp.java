package ir.draritra.paymentmodule.Model;

/**
 * A toll travel type as the app's list shows it. SadadPay.getTollTravelTypes never returns any.
 */
public class Model_Toll_TypesList_ForApp {
}
