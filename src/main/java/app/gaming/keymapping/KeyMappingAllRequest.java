/*
 * Builds a POST request for the given URL that is ready to run once constructed. The floatUrl
 * string becomes the request body, and the two listeners become the base request's error and
 * success callbacks. The fields keep the same values for later reading.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public class KeyMappingAllRequest extends SimpleHttp.PostRequest<KeyMappingResponse> {

    public final String url2;

    public final SimpleHttp.ErrorCallback errorListener;

    public final SimpleHttp.SuccessCallback successListener;

    public KeyMappingAllRequest(final KeyMappingRemote this$0, final String url, final String floatUrl, final SimpleHttp.ErrorCallback errorListener, final SimpleHttp.SuccessCallback successListener) {
        super(url);

        this.url2 = floatUrl;
        this.errorListener = errorListener;
        this.successListener = successListener;
        this.requestBody = this.url2;
        this.errorCallback = this.errorListener;
        this.successCallback = this.successListener;
    }

}
