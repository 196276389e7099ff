// Stand-in for the wallet SDK's event reports (com.netease.epay.sdk.datac), not served here: the SDK's event builder.
package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.datac.soldier.Watch;

public class SWBuilder extends Watch.Builder {
}
