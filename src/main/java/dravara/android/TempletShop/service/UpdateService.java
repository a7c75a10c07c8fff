/*
 * Started service that downloads the APK at Constants.apkURL into the app's external files
 * directory, saves it as Constants.apkName and then opens the system installer for it. The work
 * runs on a new thread so the network read stays off the main thread. The service stops itself
 * whether the download succeeds or throws.
 */
package dravara.android.TempletShop.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import dravara.android.TempletShop.Constants;

/**
 * 下载新版本安装包（Constants.apkURL），下载完成后打开安装
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String apkURL = Constants.apkURL;
		final File apk = new File(getExternalFilesDir(null), Constants.apkName);
		new Thread() {
			@Override
			public void run() {
				try {
					download(apkURL, apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// This flag is needed because startActivity is called from a Service, which
					// has no task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(String apkURL, File apk) throws Exception {
		InputStream in = new URL(apkURL).openStream();
		OutputStream out = new FileOutputStream(apk);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
	}
}
