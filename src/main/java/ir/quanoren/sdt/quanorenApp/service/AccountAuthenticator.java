/*
 * Account authenticator that only hands out tokens already cached by AccountManager. getAuthToken
 * looks up a stored token for the account and token type and returns it. Adding, confirming,
 * editing and updating credentials all return null. hasFeatures always reports false, and
 * getAuthTokenLabel builds a label from the type. UdinicAuthenticatorService creates an instance
 * and binds it.
 */
package ir.quanoren.sdt.quanorenApp.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Kept so getAuthToken can reach the AccountManager for this context.
     */
    private final Context context;
    private String logTag = "UdinicAuthenticator";

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions)
            throws NetworkErrorException {
        // peekAuthToken reads only the token cache and does no login or network step, so a token
        // that was never stored, or was cleared, comes back empty and the method ends with null.
        String password = AccountManager.get(context).peekAuthToken(account, authTokenType);
        Log.d("udinic", logTag + "> peekAuthToken returned - " + (TextUtils.isEmpty(password) ? "empty" : "token present"));

        // Only a non-empty token produces a result bundle, which carries the account name and type
        // next to the token under the standard AccountManager keys.
        if (!TextUtils.isEmpty(password)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, password);
            return result;
        }


        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // For example, the type "full" gives "full (Label)".
        return authTokenType + " (Label)";
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        // Reports that the account supports none of the requested features, whatever list is
        // passed in.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) throws NetworkErrorException {
        return null;
    }
}
