// Stand-in for the account SDK's screen result for a cancelled screen.
package com.netease.mpay.intent;

public class CancelResultData extends ActivityResultData {
}
