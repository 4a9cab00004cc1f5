/*
 * Checks that HandlerErrors.hasErrors(set).throwing(type) raises that exception type holding the
 * given rule set and naming each message once, raises nothing for an empty set, and that
 * ValidationRulesResponse serializes one message as a one-element errors list.
 */
package br.com.mv.equery.adapter.exceptions;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.mv.equery.model.Rules;
import br.com.mv.equery.model.ValidationRulesResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class HandlerErrorsTest {

    @Test
    void throwsTheGivenExceptionWithTheSameRulesAndNothingForNoRules() {
        // Three rules but only two messages; since Rules compare by message, the set keeps two,
        // which the size check below confirms.
        Set<Rules> errors = new HashSet<>(List.of(Rules.initWithMessage("nome vazio"),
                Rules.initWithMessage("nome vazio"), Rules.initWithMessage("data inválida")));

        ValidationException thrown = assertThrows(ValidationException.class,
                () -> HandlerErrors.hasErrors(errors).throwing(ValidationException.class));

        assertSame(errors, thrown.getErrors());
        assertEquals(2, errors.size());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // the occurrences: each message must appear exactly once.
        assertEquals(1, thrown.getMessage().split("nome vazio", -1).length - 1);
        assertEquals(1, thrown.getMessage().split("data inválida", -1).length - 1);
        assertDoesNotThrow(() -> HandlerErrors.hasErrors(new HashSet<>()).throwing(ValidationException.class));
    }

    @Test
    void responseSerializesItsMessages() throws Exception {
        assertEquals("{\"errors\":[{\"message\":\"campo vazio\"}]}",
                new ObjectMapper().writeValueAsString(new ValidationRulesResponse("campo vazio")));
    }
}
