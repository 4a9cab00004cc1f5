package br.com.mv.equery.model;

import java.util.Objects;

/**
 * One validation error. Equal messages are the same rule, so a Set keeps each message once, and
 * the text of a rule is its message.
 */
public class Rules {

	private String message;

	/**
	 * The only way to build one; a rule made here with a null message equals every other
	 * null-message rule.
	 */
	public static Rules initWithMessage(String message) {
		Rules rules = new Rules();
		rules.message = message;
		return rules;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean equals(Object other) {
		// equals and hashCode both read only message, so a HashSet keeps one rule per text.
		return other instanceof Rules && Objects.equals(message, ((Rules) other).message);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(message);
	}

	@Override
	public String toString() {
		return message;
	}
}
