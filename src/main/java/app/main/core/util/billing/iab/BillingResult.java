/*
 * Immutable result passed to BillingHelper's listeners. Only the response code decides success;
 * the message is just for display and logs.
 */
package app.main.core.util.billing.iab;

/**
 * Outcome of a billing operation: a Play billing response code (0 is OK) and its message.
 */
public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		// Only 0 counts as success, so a user cancel (1) is a failure too.
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
