/*
 * Bound service that returns a new DcmoPlugin, built with this service as context, only when the
 * bind action equals DcmoPlugin's class name; any other action gets null, so no interface is
 * returned.
 */
package com.android.sdm.plugins.dcmo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DcmoService extends Service{

    private final String TAG ="DM_DcmoService";


    public DcmoService(){
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(DcmoPlugin.class.getName().equals(intent.getAction())){

            Log.d(TAG, "rootPath = " + intent.getStringExtra("rootPath"));

            return new DcmoPlugin(this);

        }else{
            Log.d(TAG, "Invalid action name, return null!");

        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "Enter onUnbind");
        return super.onUnbind(intent);
    }


}
