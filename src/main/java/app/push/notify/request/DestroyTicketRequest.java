/*
 * Declares the "destroy_ticket" operation request; it adds no fields of its own.
 */
package app.push.notify.request;

import app.session.model.OperationRequest;

public class DestroyTicketRequest extends OperationRequest {

	public DestroyTicketRequest() {
		super("destroy_ticket");
	}
}
