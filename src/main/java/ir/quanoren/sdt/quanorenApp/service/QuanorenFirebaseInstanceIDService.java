/*
 * Keeps Firebase messaging registration current when the instance token is refreshed. It
 * subscribes the device to two broadcast topics and to one derived from the SIM number. It then
 * stores the new token and registers it with the app server only if it differs from the stored
 * one. The server call is asynchronous, and its callbacks only log.
 */
package ir.quanoren.sdt.quanorenApp.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;

import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.FcmTokenBodyDataModel;
import ir.quanoren.sdt.quanorenApp.models.GetFcmResponseDataMmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuanorenFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Clears the send flag and saves the token before the request, so the same token arriving
     * again skips this whole block. An empty or null token is saved but not sent.
     */
    private void sendTokenIfChanged(String fcmToken) {
        if (!AppPreferences.getInstance().getFcmToken(this).equals(fcmToken)) {
            AppPreferences.getInstance().setSendFcm(false, this);
            AppPreferences.getInstance().saveFcmToken(fcmToken, this);
            if (fcmToken != null && !fcmToken.equals("")) {
                ApiClient.getInstance().getApiServiceInstance().registerFcmToken(new FcmTokenBodyDataModel(fcmToken))
                    .enqueue(new Callback<GetFcmResponseDataMmodel>() {
                        @Override
                        public void onResponse(Call<GetFcmResponseDataMmodel> call, Response<GetFcmResponseDataMmodel> response) {
                            Logger.d(response.raw());
                        }

                        @Override
                        public void onFailure(Call<GetFcmResponseDataMmodel> call, Throwable t) {
                            Logger.e(t, "onFailure");
                        }
                    });
            }
        }
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d("Refreshed token received");
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        FirebaseMessaging.getInstance().subscribeToTopic("allandroid");
        // Normalizes the SIM number to the 11-digit form that starts with 0 and subscribes to a
        // topic named after its first four digits. For example, +989120000000 (13 characters)
        // becomes 09120000000, which gives the topic 0912. Other shapes stay as they are and get
        // an operator topic only if they are already 11 characters long.
        String phoneNumber = AppPreferences.getInstance().getMySimCardNumber();
        // Requiring more than 4 characters keeps the substring calls below in range.
        if (phoneNumber != null && phoneNumber.length() > 4) {
            if (phoneNumber.substring(0, 2).equals("09") && phoneNumber.length() == 11) {

            } else if (phoneNumber.substring(0, 2).equals("98") && phoneNumber.length() == 12) {
                phoneNumber = "0" + phoneNumber.substring(2);
            } else if (phoneNumber.substring(0, 3).equals("+98") && phoneNumber.length() == 13) {
                phoneNumber = "0" + phoneNumber.substring(3);
            } else if (phoneNumber.substring(0, 4).equals("0098") && phoneNumber.length() == 14) {
                phoneNumber = "0" + phoneNumber.substring(4);
            }
            if (phoneNumber.length() == 11) {
                String operatorCode = phoneNumber.substring(0, 4);
                FirebaseMessaging.getInstance().subscribeToTopic(operatorCode);
            }
        }


        // Send the Instance ID token to the app server if it changed.
        sendTokenIfChanged(refreshedToken);

    }
}
