/*
 * Gets the app configuration from the server and stores it in AppPreferences, with JSON files
 * bundled in the app's assets as a second source. fetchConfig sends the stored configuration
 * version, device name and serial. On a good reply it may show an update dialog, then saves the
 * configuration and wallet flag and updates shared fields in QuanorenApplication. Each callback
 * ends with a call to loadCachedConfig, which rewrites the insurance and hami values from the
 * assets. readAssetText reads through the current activity's assets, so both loaders need
 * QuanorenApplication.getCurrentActivity() to return a live activity.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.LoginActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ConfigRequestModel;
import ir.quanoren.sdt.quanorenApp.models.ConfigResponseModel;
import ir.quanoren.sdt.quanorenApp.models.HamiPartConfig;
import ir.quanoren.sdt.quanorenApp.models.Insurance;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigManager {
    /**
     * Parses conf.json into an Insurance and hami.json into a HamiPartConfig and stores both; the
     * second goes under the key "hami_configuration_fetched". If an asset can't be read,
     * readAssetText yields empty or partial text, and whatever Gson makes of it is saved.
     */
    public static void loadCachedConfig() {
        AppPreferences.getInstance().saveInsurance(new Gson().fromJson(readAssetText("conf.json"), Insurance.class));
        AppPreferences.getInstance().saveValue(new Gson().fromJson(readAssetText("hami.json"), HamiPartConfig.class), "hami_configuration_fetched");
    }

    /**
     * Only starts an asynchronous request and returns at once; all handling happens in the
     * Retrofit callbacks, which by default run on the Android main thread, so showing dialogs
     * there is allowed.
     */
    public static void fetchConfig(final Activity activity) {
        ConfigRequestModel model = new ConfigRequestModel();
        model.configurationVersion = AppPreferences.getInstance().getZeroValue();
        model.model = Build.DEVICE;
        model.serialNumber = Build.SERIAL;
        ApiClient.getApiService().getConfig(model).enqueue(new Callback<ConfigResponseModel>() {
            @Override
            public void onFailure(Call<ConfigResponseModel> call, Throwable t) {
                com.orhanobut.logger.Logger.e(t, t.getMessage());
                // After a network error, the assets are the only source of the insurance and hami
                // values.
                loadCachedConfig();
            }

            @Override
            public void onResponse(Call<ConfigResponseModel> call, Response<ConfigResponseModel> response) {
                // A non-2xx reply skips everything below and goes straight to the asset load at
                // the end.
                if (response.isSuccessful()) {
                    ConfigResponseModel configResponseModel = response.body();
                    // hasSuccessStatus is the server's own status inside a 2xx body; a failed
                    // status saves nothing and goes to the responseMessage branch instead.
                    if (configResponseModel.hasSuccessStatus()) {
                        // Any forceupdate value other than FORCE_UPDATE or SHOULD_UPDATE shows no
                        // dialog, but the configuration is still saved below.
                        if (response.body().forceupdate != null) {
                            MessageDialog.Builder builder;
                            if ("FORCE_UPDATE".equals(response.body().forceupdate)) {
                                // Mandatory update: the dialog can't be cancelled, and its only
                                // exits are opening the update link or closing every activity in
                                // the task through finishAffinity.
                                builder = new MessageDialog.Builder(activity)
                                        .setTitle(R.string.update)
                                        .setMessage(configResponseModel.action.getMessage())
                                        .setIcon(R.drawable.update_red)
                                        .setPositiveButton(R.string.update, new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // The URL is read from preferences at click time,
                                                // not from configResponseModel. saveConfiguration
                                                // runs below in this same callback, before the user
                                                // can tap, so it sees this reply.
                                                intent.setData(Uri.parse(AppPreferences.getInstance().getConfiguration().action.getUpdate_url()));
                                                activity.startActivity(intent);

                                            }
                                        }).setNegativeButton("خروج", new MessageDialog.ButtonClickListener() {
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                                activity.finishAffinity();
                                            }
                                        }).setCancelable2(false)
                                        ;
                                builder.create().show();
                            } else if ("SHOULD_UPDATE".equals(response.body().forceupdate)) {
                                // Optional update: the same dialog, but cancelable, and its
                                // negative button only dismisses it so the app carries on.
                                builder = new MessageDialog.Builder(activity)
                                        .setTitle(R.string.update)
                                        .setMessage(configResponseModel.action.getMessage())
                                        .setIcon(R.drawable.update_red)
                                        .setPositiveButton(R.string.update, new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(AppPreferences.getInstance().getConfiguration().action.getUpdate_url()));
                                                activity.startActivity(intent);

                                            }
                                        }).setNegativeButton("انصراف", new MessageDialog.ButtonClickListener() {
                                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable2(true)
                                        ;

                                builder.create().show();
                            }
                        }

                        // Saved whether or not a dialog was shown, which is what the update
                        // buttons rely on when they read the configuration back.
                        AppPreferences.getInstance().saveConfiguration(configResponseModel);
                        AppPreferences.getInstance().setHasWallet(configResponseModel.configuration.user_has_wallet);
                        // enabled and pendingCount are static fields shared with other code. When
                        // not enabled, pendingCount becomes 1 unless it is already 2. When
                        // enabled, the current activity is cast to LoginActivity outside any try,
                        // so a LoginActivity must be in front on this path.
                        if (!QuanorenApplication.enabled) {
                            if (QuanorenApplication.pendingCount != 2) {
                                QuanorenApplication.pendingCount = 1;
                            }
                        } else {
                            ((LoginActivity) QuanorenApplication.getCurrentActivity()).showErrorOrExit("");
                        }

                    } else {
                        // A server-side failure with a message is handed to showErrorOrExit. Any
                        // exception is ignored, including a failed cast when the front activity
                        // isn't a LoginActivity.
                        if (configResponseModel.responseMessage != null) {
                            try {

                                ((LoginActivity) QuanorenApplication.getCurrentActivity()).showErrorOrExit(configResponseModel.responseMessage);

                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // Runs after each handled response, successful or not, so the asset values
                // overwrite their stored copies every time this point is reached.
                loadCachedConfig();
            }
        });

    }

    public static boolean isValid(String phone) {
        return OperatorHelper.isValidPhoneNumber(phone);
    }

    /**
     * Returns the asset's lines joined with the line breaks dropped. An IOException during open or
     * read is swallowed, giving an empty or partial string instead of an error.
     */
    private static String readAssetText(String filename) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            // If getCurrentActivity returns null, the resulting NullPointerException is not an
            // IOException and escapes this method.
            fIn = QuanorenApplication.getCurrentActivity().getAssets()
                    .open(filename);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null) {
                    input.close();
                }
            } catch (IOException e2) {
            }
        }
        return returnString.toString();
    }
}
