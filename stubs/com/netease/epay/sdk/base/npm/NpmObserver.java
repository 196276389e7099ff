// Stand-in for the wallet SDK's network performance monitor (com.netease.epay.sdk.base.npm), not served here: an observer of the calls whose url holds one of its focus strings.
package com.netease.epay.sdk.base.npm;

import java.util.List;

public interface NpmObserver {
    List<String> focusUrls();

    void onNpmInfo(NpmInfo info);
}
