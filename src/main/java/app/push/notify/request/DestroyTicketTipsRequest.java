/*
 * Declares the "destroy_ticket_tips" operation request; it adds no fields of its own.
 */
package app.push.notify.request;

import app.session.model.OperationRequest;

public final class DestroyTicketTipsRequest extends OperationRequest {

	public DestroyTicketTipsRequest() {
		super("destroy_ticket_tips");
	}
}
