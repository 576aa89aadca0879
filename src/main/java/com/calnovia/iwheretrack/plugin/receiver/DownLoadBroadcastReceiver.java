package com.calnovia.iwheretrack.plugin.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.calnovia.baseres.activity.ActivityManager;

import java.io.File;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences prefs = context.getSharedPreferences("download_iwhere", Context.MODE_PRIVATE);
        long Download_ID = prefs.getLong("iwhere", 0);
        if (Download_ID == id) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);

            DownloadManager.Query query = new DownloadManager.Query().setFilterById(Download_ID);
            Cursor c = downloadManager.query(query);
            File filePath = null;
            if (c.moveToFirst()) {
                String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String local_file_name = local_uri == null ? null : Uri.parse(local_uri).getPath();
                String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                Log.e("iwhere", local_file_name + " " + local_uri + " " + uri);
                if (local_file_name != null) {
                    filePath = new File(local_file_name);
                }
            }
            c.close();
            if (null != filePath) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, "com.calnovia.iwherego.FileProvider", filePath);
                    Log.e("iwhere", "install " + contentUri);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    Uri fromFile = Uri.fromFile(filePath);
                    Log.e("iwhere", "install " + fromFile);
                    install.setDataAndType(fromFile, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(install);
                ActivityManager.getInstance().finishAll();
            } else {
                try {
                    Toast.makeText(context, "安装包错误", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        }
    }
}
