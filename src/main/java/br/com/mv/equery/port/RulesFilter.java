package br.com.mv.equery.port;

/**
 * Útilizado para efetuar as regras para a filtragem.
 *
 */
@FunctionalInterface
public interface RulesFilter<Y, U> {

	/**
	 * Decides whether the entity passes the rule for the given search path.
	 */
	boolean check(Y pathSearch, U entity);

}
