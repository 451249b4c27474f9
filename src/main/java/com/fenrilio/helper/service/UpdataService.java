/*
 * Downloads an app update with the system DownloadManager and opens the finished file in the
 * package installer. StartService stores a callback and starts the service. onStartCommand hands
 * the running service to that callback once, and the callback is expected to call updata. onCreate
 * registers a receiver for completed downloads. The receiver acts on the id updata enqueued,
 * launches the installer and stops the service, whose onDestroy unregisters the receiver.
 */
package com.fenrilio.helper.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.fenrilio.helper.util.UtilApp;

/**
 * Downloads an update with the system's download manager, then hands the file to the installer.
 */
public class UpdataService extends Service {

    public interface CallBack {
        void onCallBack(UpdataService service);
    }

    /**
     * Static so the caller's callback outlives the gap until the service is running.
     */
    private static CallBack callBack;

    /**
     * Starts the service; once it runs, callBack gets it.
     */
    public static void StartService(CallBack callBack) {
        UpdataService.callBack = callBack;
        Context context = UtilApp.getContext();
        context.startService(new Intent(context, UpdataService.class));
    }

    /**
     * Id of the download enqueued by updata; completions of other downloads are ignored.
     */
    private long downloadId = -1;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Null when there is no successfully downloaded file; then no installer is launched,
            // but the service still stops.
            Uri uri = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).getUriForDownloadedFile(downloadId);
            if (uri != null) {
                // The read grant lets the installer open the file behind the URI.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 a receiver registered in code must state whether it is exported. The
        // download-complete broadcast comes from the system's download manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (callBack != null) {
            CallBack back = callBack;
            // Cleared before the call, so a later start of the running service doesn't hand it out
            // again.
            callBack = null;
            back.onCallBack(this);
        }
        return START_NOT_STICKY;
    }

    /**
     * Downloads the file at url, shown under appName, into the app's own download folder.
     */
    public void updata(String url, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is appName plus ".apk" in the Downloads folder of the app's external files
        // directory.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
