/*
 * A POST request whose response is typed as VoteResult, with only the URL set here.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.VoteResult;

public final class VoteRequest extends SimpleHttp.PostRequest<VoteResult> {
  public VoteRequest(final String url) {
    super(url);
  }
}
