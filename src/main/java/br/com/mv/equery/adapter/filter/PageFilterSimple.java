/*
 * Query-parameter keys, used as PageFilter map keys when the repository filters read request
 * values.
 */
package br.com.mv.equery.adapter.filter;

import br.com.mv.equery.port.PageFilter;

public enum PageFilterSimple implements PageFilter {
    id, desc, order, status, startAt, endAt, type, cancelled, maxResults, usuario, cdUsuario, unidade, cdUnidade, createAt, updateAt, imunobiologico, cdImunobiologico, local, painel
}
