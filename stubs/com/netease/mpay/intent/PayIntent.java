// Stand-in for the account SDK's pay screen parameters: the chosen pay channel.
package com.netease.mpay.intent;

import com.netease.mpay.server.response.OrderInit;

public class PayIntent extends IntentBase {
    public OrderInit.PayChannel payChannel;
}
