package app.privilin.business;

import app.platform.misc.ParamCallback;

public final class StringResultCallback<P>
	implements ParamCallback {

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
	public void accept(Object arg) {
		// The argument must be a String. It is sent back as reply 2 with the tag.
		String res = (String) arg;
		owner.sendReply(2, res, tag);
	}
}
