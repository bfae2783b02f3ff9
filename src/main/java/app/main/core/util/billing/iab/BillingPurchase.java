/*
 * Immutable pair of the purchase data and signature strings that
 * BillingHelper.handleActivityResult reads from the purchase result, kept unparsed.
 */
package app.main.core.util.billing.iab;

/**
 * A purchase as Play returns it: the signed purchase data (JSON) and its signature, both passed
 * on to the server to be checked.
 */
public class BillingPurchase {
	private final String signatureData;
	private final String signature;

	public BillingPurchase(String signatureData, String signature) {
		this.signatureData = signatureData;
		this.signature = signature;
	}

	public String getSignatureData() {
		return signatureData;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		// Prints the purchase data but leaves out the signature.
		return "BillingPurchase: " + signatureData;
	}
}
