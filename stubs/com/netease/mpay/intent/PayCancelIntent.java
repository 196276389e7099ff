// Stand-in for the account SDK's screen result for a cancelled payment.
package com.netease.mpay.intent;

public class PayCancelIntent extends ActivityResultData {
}
