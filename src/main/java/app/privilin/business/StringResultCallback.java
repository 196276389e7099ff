package app.privilin.business;

import app.platform.misc.ParamCallback;

public final class StringResultCallback
	implements ParamCallback<String> {

	public final PriviLinHandleBusiness owner;

	public final String tag;

	public StringResultCallback(
		PriviLinHandleBusiness owner,
		String tag
	) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void accept(String res) {
		// It is sent back as reply 2 with the tag.
		owner.sendReply(2, res, tag);
	}
}
