/*
 * Holds a set of Rules entries, which the JSON output leaves out while the set is null.
 */
package br.com.mv.equery.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashSet;
import java.util.Set;

/**
 * Estrutura de Response para erros de validação.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ValidationRulesResponse {

	private Set<Rules> errors;

	/**
	 * Leaves errors null, so the JSON omits the field.
	 */
	public ValidationRulesResponse() {
		super();
	}

	/**
	 * Wraps one message as a single Rules entry in a new HashSet.
	 */
	public ValidationRulesResponse(String errorMessage) {
		this.errors = new HashSet<>();
		this.errors.add(Rules.initWithMessage(errorMessage));
	}

	public ValidationRulesResponse(Set<Rules> errors) {
		super();
		this.errors = errors;
	}

	public Set<Rules> getErrors() {
		return errors;
	}

}
