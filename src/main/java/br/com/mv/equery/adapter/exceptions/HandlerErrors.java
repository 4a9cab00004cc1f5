/*
 * Holds a set of broken rules and throws them as an exception of a caller-chosen
 * ValidationException subtype, built reflectively through the Mirror library; an empty set throws
 * nothing, so throwing can be called unconditionally after validation.
 */
package br.com.mv.equery.adapter.exceptions;

import br.com.mv.equery.model.Rules;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import net.vidageek.mirror.dsl.Mirror;

public class HandlerErrors {

    private Set<Rules> errors = new HashSet<>();

    public<T extends ValidationException> void throwing(Class<T> clazzException){
        if(this.errors.isEmpty())
            return;
        // The chosen subtype must declare a constructor with a single Set parameter, which
        // receives the collected rules.
        Constructor<T> constructor = new Mirror().on(clazzException).reflect().constructor().withArgs(Set.class);
        throw new Mirror().on(clazzException).invoke().constructor(constructor).withArgs(this.errors);
    }

    public static HandlerErrors hasErrors(Set<Rules> errors){
        return new HandlerErrors(errors);
    }

    public Set<Rules> getErrors() {
        return errors;
    }

    public HandlerErrors() {
    }

    public HandlerErrors(Set<Rules> errors) {
        this.errors = errors;
    }

}
