/*
 * Declares an Android Service with no behaviour; onBind returns null, so clients cannot bind to
 * it.
 */
package com.obtavex.australianheadlines.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {
    public UpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
