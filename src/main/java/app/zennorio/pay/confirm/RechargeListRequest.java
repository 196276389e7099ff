/*
 * GET request typed to return a list of RechargeInfo items, the shape RechargeListCallback reads;
 * the string argument goes to SimpleHttp.GetRequest.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;

import java.util.List;

public final class RechargeListRequest extends SimpleHttp.GetRequest<List<? extends RechargeInfo>> {
    public RechargeListRequest(String str) {
        super(str);
    }
}
