// Stand-in for the ByteDance DouYin open SDK (com.bytedance.sdk.open), not served here: the share request (type 3) and its answer (type 4).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    public static class Request extends BaseReq {
        public ArrayList<String> imagePaths = new ArrayList<>();
        public ArrayList<String> videoPaths = new ArrayList<>();
    }

    public static class Response extends BaseResp {
        public int subErrorCode;
        public String state;

        @Override
        public int getType() {
            return 4;
        }
    }
}
