/*
 * Bound service that returns the binder of a new AccountAuthenticator on each bind, so account
 * requests reach that authenticator.
 */
package ir.quanoren.sdt.quanorenApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UdinicAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);

        return authenticator.getIBinder();
    }
}
