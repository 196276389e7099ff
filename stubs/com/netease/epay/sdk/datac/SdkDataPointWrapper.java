// Stand-in for the wallet SDK's data collection (com.netease.epay.sdk.datac), not served here: the kind of data point collected.
package com.netease.epay.sdk.datac;

public class SdkDataPointWrapper {
}
