package com.cyvefen.miyareservation.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载新版本: creating one starts the download of the given file through the system
 * DownloadManager (progress shows in the notification bar) and, once it has arrived, opens the
 * package installer on it. The finished file is handed over through the DownloadManager's own
 * content uri, so no FileProvider is needed.
 */
public class DownloadUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Context mContext;
    private final DownloadManager downloadManager;
    private long downloadId = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }
            mContext.unregisterReceiver(this);
            if (isSuccessful()) {
                installApk();
            } else {
                ToastUtils.showShortToastCenter("下载失败");
            }
        }
    };

    public DownloadUtils(Context context, String url, String fileName) {
        mContext = context.getApplicationContext();
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            request.setDescription("正在下载新版本");
            request.setMimeType(APK_TYPE);
            File old = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (old.exists()) {
                old.delete();
            }
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            ToastUtils.showShortToastCenter("下载失败");
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the broadcast comes from the system's download provider, another app
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        ToastUtils.showShortToastCenter("开始下载新版本");
    }

    private boolean isSuccessful() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                return index >= 0 && cursor.getInt(index) == DownloadManager.STATUS_SUCCESSFUL;
            }
        }
        return false;
    }

    private void installApk() {
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            ToastUtils.showShortToastCenter("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToastCenter("无法安装新版本");
        }
    }
}
