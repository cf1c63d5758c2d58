/*
 * Declares the view and presenter interfaces of the main payment screen. The view receives the
 * results of the add-card, activation, SDK config, card list, payment ticket and merchant verify
 * calls through the ApiCallbacks interfaces it extends, and it also controls progress display and
 * turns a string into a Bitmap. The presenter builds purchase requests from a card request, keeps
 * amount, text and session values, and passes results back for display.
 */
package ir.draritra.paymentmodule.Screen.Main;

import android.graphics.Bitmap;

import ir.draritra.paymentmodule.Model.ServerConfig;
import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.card.CardDetailsRequest;
import ir.draritra.paymentmodule.Model.request.purchase.PurchaseRequest;
import ir.draritra.paymentmodule.Model.response.PaymentResponse;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;
import ir.draritra.paymentmodule.Model.response.merchant.MerchantVerifyResult;
import ir.draritra.paymentmodule.Rest.ApiCallbacks;
import ir.draritra.paymentmodule.Screen.base.BaseContract;

import java.util.ArrayList;

public class MainContract {
    public interface MainView extends ApiCallbacks.AddCardCallback, ApiCallbacks.ActivationCallback,
            ApiCallbacks.SdkConfigCallback, ApiCallbacks.CardListCallback, ApiCallbacks.PaymentTicketCallback,
            ApiCallbacks.MerchantVerifyCallback, BaseContract.BaseView{
        void showProgress();

        /**
         * The only view method that returns a value: it turns the given String into a Bitmap for
         * the caller.
         */
        Bitmap showBitmap(String base64);

        void hideProgress();
    }


    public interface MainPresenter extends BaseContract.BasePresenter{
        boolean isValid();
        void setLoading(boolean loading);

        PurchaseRequest buildRequest(CardRequest cardRequest);
        void showResult(ServerConfig config);
        /**
         * This overloads the ServerConfig version, and the compiler picks between them by the
         * argument's declared type.
         */
        void showResult(PaymentResponse paymentResponse);
        void saveAmount(String currency,long amount);
        void saveText(String text);
        void clearState();
        CardDetailsRequest getConfig();
        CardRequest getSession();
        void showMerchant(MerchantVerifyResult result);
        void showList(ArrayList<CardInfo> cards);
        void showMessage(String message);
        void onBack();
        void stopTimeoutTimer();

        void showAmount(String currency, long amount);
    }
}
