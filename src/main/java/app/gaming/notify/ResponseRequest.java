/*
 * A plain GET request for a generic response, with no callbacks set here.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ResponseRequest extends SimpleHttp.GetRequest<SimpleHttp.Response> {
  public ResponseRequest(final String url) {
    super(url);
  }
}
