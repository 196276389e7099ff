// Stand-in for the account SDK's screen result for a request to close the screen.
package com.netease.mpay.intent;

public class CloseIntent extends ActivityResultData {
}
