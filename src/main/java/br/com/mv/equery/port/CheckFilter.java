/*
 * Functional check turning filter input into a result of any type.
 */
package br.com.mv.equery.port;

@FunctionalInterface
public interface CheckFilter<Y, U> {

	U check(Y filters);

}
