/*
 * A mutable bean holding a country code and name; both stay null until their setters run.
 */
package app.country;

/**
 * A country from the app's country list: its ISO code and display name.
 */
public class Country {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
