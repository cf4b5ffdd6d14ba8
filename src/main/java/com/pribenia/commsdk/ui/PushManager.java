/*
 * A process-wide singleton that configures the push server URL, fetches the push list on a
 * background thread, and starts the download service. start2 first chooses the server URL by the
 * default locale's language, and a non-empty string returned by b_2.b under a language-specific
 * key replaces it. It then sets AppConfig.openDownOnServer, launches the worker, starts
 * OnRunDownloadService and ensures the storage folder. The worker posts a MarketInfo as JSON to
 * the getPush action and caches any response that is not an error page in CommonPre. On the first
 * run it also records installed user apps that match pushed package names.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.push.MarketInfo;
import com.pribenia.commsdk.push.PushHttpClient;
import com.pribenia.commsdk.push.GsonUtil;
import com.pribenia.commsdk.push.ServerConfig;
import com.pribenia.commsdk.service.OnRunDownloadService;
import com.pribenia.commsdk.util.AppConfig;
import com.pribenia.commsdk.util.CommonUtils;
import com.pribenia.commsdk.util.ResourceUtils;
import com.umeng.analytics.b_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class PushManager {
	Context context;
	private static PushManager instance = null;
	CommonPre commonPre;

	private PushManager(Context context) {
		this.context = context;
		commonPre = CommonPre.getInstance(context);
	}

	/**
	 * Only the context from the first call is kept; later calls reuse it and ignore their
	 * argument.
	 */
	public synchronized static PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	public PushManager start2() {
		// Language codes containing zh take the first branch; both branches start from the same
		// default URL before any override.
		if (Locale.getDefault().getLanguage().contains("zh")) {
			ServerConfig.serverUrl = "https://203.0.113.10/wallpaperMarket/PushServlet?action=";
			String cnPath = b_2.b(context, "getcnpath");
			if(!TextUtils.isEmpty(cnPath)) {
				ServerConfig.serverUrl = cnPath;
			}
		} else {
			ServerConfig.serverUrl = "https://203.0.113.10/wallpaperMarket/PushServlet?action=";
			String enPath = b_2.b(context, "getenpath");
			if(!TextUtils.isEmpty(enPath)) {
				ServerConfig.serverUrl = enPath;
			}
		}
		
		String openDown = b_2.b(context, "OpenDownOnServer");
		// Only the exact value yes turns the flag on; a missing or different value leaves it
		// false.
		AppConfig.openDownOnServer = !TextUtils.isEmpty(openDown) && openDown.equals("yes");

		// Network I/O runs off the calling thread, so start2 returns before the fetch finishes and
		// the cached list may still be the previous one right afterwards.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断手机网络类型
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
						;
					else
						networkInfo.getType();
				}
				// 获取服务器的壁纸列表，存入到手机
				PushHttpClient httpClient = new PushHttpClient(context);
				// Falls back to the fixed name in getMetaDataString when the manifest has no
				// RU_APP entry.
				String ru_app = ResourceUtils.getMetaDataString(context, "RU_APP");
				MarketInfo marketInfo = new MarketInfo();
				marketInfo.setMarketId("GM");
				marketInfo.setAppName(ru_app);
				try {
					String pushMsg = httpClient.sendRequest("getPush", GsonUtil
							.toJson(marketInfo).getBytes());
					// Responses containing HTML or xml are treated as error pages and are not
					// cached; the update flag is set only together with a save.
					if (!TextUtils.isEmpty(pushMsg) && !pushMsg.contains("HTML") && !pushMsg.contains("xml")) {
						commonPre.savePushMsg(pushMsg);
						commonPre.saveMsgUpdate(true);
					}
				} catch (IOException e) {
					// A failed request leaves the previously cached list in place, and the
					// first-run step below still runs.
					e.printStackTrace();
				}

				// 首次运行，本地已安装的应用根据包名建立关联
				if (commonPre.isFirstRun()) {
					// Records today's day of the month under the selfserver key.
					CommonPre.getInstance(context).savePushDate("selfserver", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

					// 本地已安装的应用根据包名建立关联，标示已下载
					markInstalledPackages();
				}
			}
		}).start();

		Intent downService = new Intent(context, OnRunDownloadService.class);
		context.startService(downService);
		CommonUtils.ensureAppDirectory();
		return instance;
	}
	
	public void markInstalledPackages() {
		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
		List<String> pkgList = new ArrayList<String>();
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo pi = packageList.get(i);
			// Apps without FLAG_SYSTEM give a zero mask result and count as user apps.
			boolean userApp = (pi.applicationInfo.flags & pi.applicationInfo.FLAG_SYSTEM) <= 0;
			if (userApp) {
				pkgList.add(pi.packageName);
			}
		}

		// 本地已安装的应用根据包名建立关联
		List<PushModel> pushList = commonPre.getPushModelList();
		// Nothing can match when no list is cached yet, for example on a first run whose fetch
		// failed.
		if (pushList == null || pushList.size() == 0) {
			return;
		}
		for (PushModel pushModel : pushList) {
			// A pushed package is saved when it is installed as a user app, once for each matching
			// entry.
			if (pkgList.contains(pushModel.getWallpaperPackageName())) {
				commonPre.saveIntoInstalledList(pushModel.getWallpaperPackageName());
			}
		}
	}

}
