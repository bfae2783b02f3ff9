/*
 * A mutable box for a token string set at construction.
 */
package app.model2;

public class TokenHolder {
	public String token;
	public TokenHolder(String t) {
		token = t;
	}
}
