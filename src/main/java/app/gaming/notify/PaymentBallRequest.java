/*
 * A GET request for the user's queue info. On success it may post a top notice about queue
 * privileges, and on failure it only logs the code and message.
 */
package app.gaming.notify;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.platform.misc.TimeFormatter;
import app.session.model.UserQueueInfo;
import app.xlog.NcgLog;
import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentBallRequest extends SimpleHttp.GetRequest<UserQueueInfo> {
  public static void showPrivilegeTip(UserQueueInfo resp) {
    UserQueueInfo.PrivilegeDict dict = resp.privilegeDict;
    if (dict == null) {
      return;
    }

    // Only a positive pass count produces a tip, so a missing dictionary or zero passes shows
    // nothing.
    if (dict.passNum > 0) {
      try {
        // dict.minutes becomes whole seconds rounded up, so 1.5 gives 90. endTime is read as epoch
        // seconds and multiplied into milliseconds for the date.
        String tip = CGApp.getResources().getString(com.netease.android.cloudgame.gaming.R.string.gaming_user_queue_privilege_tips,
         dict.passNum,
         TimeFormatter.instance.formatHourMinute((long) Math.ceil(dict.minutes * 60.0)),
         new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date(dict.endTime * 1000L)));

        EventBus bus = EventBuses.global;
        TopNotifier.TopNotice msg = new TopNotifier.TopNotice(tip, 3000);
        ((EventBusImpl) bus).post(msg);
      } catch (Exception t) {
        NcgLog.errorWithStack("PaymentBallHandler", t);
      }
    }
  }

  public PaymentBallRequest(final PaymentBallHandler handler, final String url) {
    super(url);
    this.errorCallback = (code, msg) -> {
      NcgLog.errorTagged("PaymentBallHandler", "code:" + code + " msg:" + msg);
    };
    this.successCallback = PaymentBallRequest::showPrivilegeTip;
  }
}
