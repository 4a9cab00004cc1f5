package br.com.mv.equery.port;

import java.util.Map;

/**
 * Z is the filter key type; filter values always arrive as strings.
 */
public interface RepositoryFilter<T, U, Z> {

	/**
	 * Método utilizado para prover o direcionamento a fim de encontrar o handler indicando o método a ser
	 * chamado se houver um que encaixe.
	 * 
	 * @param filters http-query-strings de um endpoint GET
	 * @param key chave de filtro recebida
	 */
	String fetch(Map<Z, String> filters, Z key);

	/**
	 * Método utilizado para criação de filtros para a entidade do projetio.
	 * 
	 * @param filters http-query-strings de um endpoint GET
	 */
	void builderTemplate(Map<Z, String> filters, T builder);

	/**
	 * Método utilizado para criação da query a partir da entidade do projetio.
	 * 
	 * @param filters http-query-strings de um endpoint GET
	 */
	void builderQuery(Map<Z, String> filters, U resultSearch);

	/**
	 * Aplica o filtro padrão.
	 */
	void defaultFilter();

}
