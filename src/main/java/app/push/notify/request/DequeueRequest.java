/*
 * Declares the "dequeue" operation request; it adds no fields of its own.
 */
package app.push.notify.request;

import app.session.model.OperationRequest;

public class DequeueRequest extends OperationRequest {

	public DequeueRequest() {
		super("dequeue");
	}
}
