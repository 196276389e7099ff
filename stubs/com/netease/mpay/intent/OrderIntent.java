// Stand-in for the account SDK's screen result for a request to place the order.
package com.netease.mpay.intent;

public class OrderIntent extends ActivityResultData {
}
