/*
 * Holds process-wide statics: the cached Application, a shared ShareDialog and a ReporterImpl
 * reporter. checkUpgrade or setApplication must store a non-null Application before getContext is
 * called, otherwise getContext throws.
 */
package app.core2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.callback.ReporterImpl;
import app.core.callback.UpgradeCallback;
import app.core2.pay.HttpRequester;
import app.network.RuntimeEnv;
import app.share.ui.ShareDialog;
import app.upgrade.UpgradeManager;
import com.netease.android.zennorio.enhance.upgrade.UpgradeActivity;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;

public class EnhanceManager {

	/**
	 * 缓存上下文
	 */
	public static Application application;

	/**
	 * 分享对话框
	 */
	public static final ShareDialog client = new ShareDialog();

	public static final UpgradeCallback reporter = new ReporterImpl();

	/**
	 * A null application keeps the previously cached one, so the upgrade request and
	 * UpgradeActivity use EnhanceManager.application rather than the argument;
	 * UpgradeManager.instance must be a DefaultUpgradeManager or the cast fails.
	 */
	public static void checkUpgrade(Application application, final String url, final boolean isActiveOpen, @Nullable final UpgradeManager.UpgradeCallback callback) {
		if (application != null) {
			EnhanceManager.application = application;
		}
		((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance)
				.requestUpgradeInfo(EnhanceManager.application, url,
						isActiveOpen, new UpgradeManager.UpgradeCallback() {
							@Override
							public void onResponse(@NonNull UpgradeResponse response) {
								if (response.hasUpgrade) {
									UpgradeActivity.start(EnhanceManager.application, response);
								}
								if (callback != null) {
									callback.onResponse(response);
								}
							}
						}, null);
	}

	public static UpgradeCallback getCallback() {
		// start() runs only while pendingStart is true. The cast holds because reporter is always
		// created as a ReporterImpl.
		if (((ReporterImpl) reporter).pendingStart)
			((ReporterImpl) reporter).start();
		return reporter;
	}

	/**
	 * Throws with an empty message until an Application has been cached.
	 */
	public static Context getContext() {
		if (application == null)
			throw new RuntimeException("");

		return application;
	}

	public static HttpRequester createRequester() {
		return new HttpRequester();
	}

	@NonNull
	public static RuntimeEnv getUpgradeState() {
		return RuntimeEnv.instance;
	}

	public static ShareDialog getClient() {
		return client;
	}

	/**
	 * Ignores null so a cached Application is never cleared.
	 */
	public static void setApplication(Application app) {
		if (app != null) {
			application = app;
		}
	}
}
