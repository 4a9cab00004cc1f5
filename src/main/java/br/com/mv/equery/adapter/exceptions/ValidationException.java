/*
 * Unchecked exception carrying the set of violated rules; when built from that set, its message is
 * the set's toString, the same text getErrorsMessage returns, while the message-only constructor
 * leaves the set empty.
 */
package br.com.mv.equery.adapter.exceptions;

import br.com.mv.equery.model.Rules;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ValidationException extends RuntimeException implements Serializable {

    private static final long serialVersionUID = 1L;
    private Set<Rules> errors = new HashSet<>();

    public ValidationException(String message) {
       super(message);
    }

    public ValidationException(Set<Rules> errors) {
        super(errors.toString());
        this.errors = errors;
    }

    public String getErrorsMessage() {
        return errors.toString();
    }

    public Set<Rules> getErrors() {
        return errors;
    }
}
