// Stand-in for the download library that com.dalterix.request.Request2 is written against (com.download, not
// published anywhere): only the members that Request2 calls.
package com.download.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Networking {
    private static final Networking instance = new Networking();
    private final Delivery delivery = new Delivery();

    public static Networking getInstance() {
        return instance;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    /** Hands the listeners' calls to the main thread. */
    public static class Delivery {
        private final Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };

        public Executor getExecutor() {
            return executor;
        }
    }
}
