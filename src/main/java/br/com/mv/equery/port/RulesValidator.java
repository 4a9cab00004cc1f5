package br.com.mv.equery.port;

/**
 * Útilizado para a regras de validação para as possibilidades de filtragem.
 *
 */
public interface RulesValidator<T, U> {

	/**
	 * Método para fazer as regras de validação dos filtros.
	 * 
	 * @param filters filtros a validar
	 */
	void checkRules(T filters, U iterSearch);

}
