/*
 * Read-only view of one search criterion: field key, value, operation, value type, second column,
 * grouping flag and an Envers audit criterion.
 */
package br.com.mv.equery.port;

import br.com.mv.equery.types.SearchOperation;
import br.com.mv.equery.types.SearchType;

import org.hibernate.envers.query.criteria.AuditCriterion;

/**
 * Interface para filtros de pesquisa dinamicos.
 *
 */
public interface SearchCriteria {

    String key();

    String value();

    SearchOperation operation();

    SearchCriteria get();

    String columnB();

    boolean groupIn();

    SearchType valueType();

    AuditCriterion auditCriterion();
}
