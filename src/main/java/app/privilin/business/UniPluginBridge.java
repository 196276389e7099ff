/*
 * Bridges the active channel and a page-hosted message layer. showDialog stores the host callback
 * and activity, creates a HandleShare, registers an AckFilter that reports back to this bridge and
 * installs UniResponseSender as the page handler's sink; reset drops those references. onSuccess
 * parses each message and dispatches on its m field: getAbility, share and sendGeneralMessage are
 * handled only while a HandleShare exists, sendUniReq is forwarded to the page handler, and
 * anything else is logged. runWhenReady finishes the stored activity after its callback runs.
 */
package app.privilin.business;

import android.app.Activity;

import com.netease.android.cloudgame.gaming.core.ShareHelper;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.login.business.HandleShare;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.zennorio_client.ReceiveCallback;

import app.zennorio.client.SdkListeners;
import app.zennorio.client.CloudClientHandler;
import app.core2.EnhanceManager;
import app.service.api.AccountCallback;
import app.service.api.MessageCallback;
import app.session.model.TokenBody;
import app.transport.relay.AckFilter;
import app.transport.relay.EventReporter;
import app.transport.relay.SequencedSender;
import app.xlog.NcgLog;
import f.a.a.a.i.callback.ChannelHolder;
import f.a.a.a.i.callback.CallbackListener;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class UniPluginBridge
	implements AccountCallback,
	CallbackListener.ResultCallback {

	/**
	 * Set by showDialog and cleared by reset; runWhenReady finishes it after the wrapped callback
	 * runs.
	 */
	public Activity activity;

	/**
	 * Created by each showDialog call; while it is non-null, onSuccess handles the getAbility,
	 * share and sendGeneralMessage commands.
	 */
	public com.netease.android.cloudgame.plugin.login.business.HandleShare handleShare;

	/**
	 * Host callback that receives failure text and decides when runWhenReady work runs; it is null
	 * before showDialog and after reset.
	 */
	public MessageCallback uniCallback;

	/**
	 * Clears the callback and activity, detaches the activity from the HandleShare and removes the
	 * page handler's primary sink.
	 */
	@Override
	public void reset() {
		this.uniCallback = null;
		this.activity = null;
		HandleShare handleShare = this.handleShare;
		if (handleShare != null) {
			handleShare.setActivity(null);
		}
		CloudClientHandler pageHandler = SdkListeners.pageHandler;
		pageHandler.primarySink = null;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailure(String error) {
		// A null error is ignored, and nothing is delivered when no host callback is set.
		if (error != null) {
			MessageCallback uniCallback = this.uniCallback;
			if (uniCallback != null) {
				uniCallback.onMessage(error);
			}
		}
	}

	@Override
	public void onSuccess(String str) {
		// Parses str as a JSON object whose m field names the command and whose p1 to p3 fields
		// carry its arguments.
		if (str == null) {
			Intrinsics.checkNotNullParameter(null, "msg");
			throw null;
		}
		NcgLog.debugTagged(
			"Uni-PluginLoginUni", "onDecode" + str
		);
		JSONObject obj;
		try {
			obj = new JSONObject(str);
		} catch (JSONException e) {
			// Invalid JSON leaves this method as the original checked JSONException, not wrapped.
			throw rethrow(e);
		}
		HandleShare handleShare = this.handleShare;
		if (handleShare != null) {
			String value = obj.optString("m");
			boolean handled = false;
			if (value != null) {
				String param1, param2, param3;
				// Switches on the hashCode and confirms each case with equals; a matched command
				// sets handled, and an unmatched one falls through to the sendUniReq check.
				switch (value.hashCode()) {
					case -163647244:
						if (value.equals("getAbility")) {
							param1 = obj.optString("p1");
							String ability = "";

							EventReporter eventReporter;
							Intrinsics.checkNotNullExpressionValue(param1, "obj.optString(IPack.param1)");
							// Reported ability: ABILITY_SHARE gives the share helper's ability
							// string, ABILITY_GENERAL_MESSAGE gives "file_token", and any other
							// p1, or a missing one read as "", gives an empty string.
							if (Intrinsics.areEqual(
								"ABILITY_SHARE", param1)) {
								eventReporter = ChannelHolder.getActiveChannel();
								ShareHelper shareHelper = ShareHelper.INSTANCE;
								ability = shareHelper.getShareAbility();
							} else if (Intrinsics.areEqual(
								"ABILITY_GENERAL_MESSAGE", param1)) {
								eventReporter = ChannelHolder.getActiveChannel();
								ability = "file_token";
							} else {
								eventReporter = ChannelHolder.getActiveChannel();
							}
							eventReporter.reportAbility(ability);
							handled = true;
						}
						break;
					case 109400031:
						if (value.equals("share")) {
							param1 = obj.optString("p1");
							Intrinsics.checkNotNullExpressionValue(param1, "obj.optString(IPack.param1)");
							// With no activity attached, nothing is shown, but the command still
							// counts as handled.
							Activity tmpActivity = handleShare.getActivity();
							if (tmpActivity != null) {
								HandleShareCallback callback = new HandleShareCallback(
									handleShare, param1);
								EnhanceManager.client.show(tmpActivity, param1, callback);
							}
							handled = true;
						}
						break;
					case 1467549607:
						if (value.equals("sendGeneralMessage")) {
							param1 = obj.optString("p1");
							param2 = obj.optString("p2");
							param3 = obj.optString("p3");

							// Installs an EmptyMarker as a placeholder helper when none is set, so
							// the helper check below can pass.
							if (handleShare.getShareHelper() == null) {
								handleShare.setShareHelper(new EmptyMarker());
							}
							// Only a p2 of _share_getFileToken starts an upload-token request of
							// type 0, and its callbacks report the token for p1, or an empty token
							// on failure. Any other p2 is marked handled with no action.
							if (handleShare.getShareHelper() != null && Intrinsics.areEqual(
								"_share_getFileToken", param2)) {
								int uploadType = 0;
								FileTokenSuccessCallback success = new FileTokenSuccessCallback<TokenBody>(param1);
								FileTokenErrorCallback error = new FileTokenErrorCallback(param1);
								SimpleHttp.getApi().getUploadTokens(uploadType, TokenBody.class, success, error);
							}

							handled = true;
						}
				}
			}
			// Handled commands stop here; other commands, and every message while no HandleShare
			// exists, go on to the checks below.
			if (handled) {
				return;
			}
		}
		// sendUniReq logs p1 under the page handler's client name, then passes it to the handler's
		// receive callback if one is set.
		if (Intrinsics.areEqual(obj.optString("m"), "sendUniReq")) {
			String data = obj.optString("p1");
			Intrinsics.checkNotNullExpressionValue(data, "data");
			CloudClientHandler pageHandler = SdkListeners.pageHandler;
			Object[] args = new Object[]{data};
			NcgLog.infoObjects(pageHandler.clientName, "onReceive", args);
			ReceiveCallback receiveCallback = pageHandler.receiveCallback;
			if (receiveCallback != null) {
				receiveCallback.onReceive(data);
			}
			return;
		}
		// Any other command is only logged as unhandled.
		NcgLog.errorTagged(
			"Uni-PluginLoginUni", "none handle message: " + str
		);
	}

	@Override
	public void showDialog(Activity activity, MessageCallback callback) {
		// Setup order: store the callback and activity, create HandleShare, reset the sender
		// queue's lastSeen to 0, and install an AckFilter that feeds this bridge. Page-handler
		// replies then route through UniResponseSender. reset undoes the references taken here.
		this.uniCallback = callback;
		this.activity = activity;
		HandleShare handleShare = new HandleShare(activity);
		this.handleShare = handleShare;
		EventReporter eventReporter = ChannelHolder.getActiveChannel();
		Intrinsics.checkNotNullExpressionValue(eventReporter, "CloudMPay.get()");
		SequencedSender sequencedSender = eventReporter.sender;
		sequencedSender.queue.lastSeen = 0L;
		EventReporter eventReporter2 = ChannelHolder.getActiveChannel();
		Intrinsics.checkNotNullExpressionValue(eventReporter2, "CloudMPay.get()");
		SequencedSender sequencedSender2 = eventReporter2.sender;
		AckFilter caster = new AckFilter(sequencedSender2, this);
		sequencedSender2.channel.handleResult(caster);
		UniResponseSender messageSender = new UniResponseSender();
		CloudClientHandler pageHandler = SdkListeners.pageHandler;
		pageHandler.primarySink = messageSender;
	}

	@Override
	public void onError(String data) {
		// Null data throws before anything reaches the channel.
		if (data == null) {
			Intrinsics.checkNotNullParameter(null, "data");
			throw null;
		}
		EventReporter reporter = ChannelHolder.getActiveChannel();
		Intrinsics.checkNotNullExpressionValue(reporter, "CloudMPay.get()");
		SequencedSender sender = reporter.sender;
		// Incoming chunks are written to the channel of the active sender, which decodes them.
		sender.channel.onError(data);
	}

	@Override
	public void onSuccess2(String data) {
		if (data == null) {
			Intrinsics.checkNotNullParameter(null, "data");
			throw null;
		}
		// Passes the raw string unchanged to the SDK manager's ntExtendFunc call.
		SdkMgr.getInst().ntExtendFunc(data);
	}

	@Override
	public void runWhenReady(boolean hardBlocking, final Runnable callback) {
		// The wrapper finishes the stored activity right after the callback, so the callback runs
		// while the activity is still alive.
		Runnable wrappedCallback = new Runnable() {
			@Override
			public final void run() {
				callback.run();
				// The activity is read when the wrapper runs, not when it is created, so after a
				// reset nothing is finished.
				Activity activity = UniPluginBridge.this.activity;
				if (activity != null) {
					activity.finish();
				}
			}
		};
		MessageCallback uni = this.uniCallback;
		// With a host callback set, that callback decides when to run the wrapper, using
		// hardBlocking; otherwise it runs at once on the calling thread.
		if (uni != null) {
			uni.runWhenReady(hardBlocking, wrappedCallback);
		} else {
			wrappedCallback.run();
		}
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
