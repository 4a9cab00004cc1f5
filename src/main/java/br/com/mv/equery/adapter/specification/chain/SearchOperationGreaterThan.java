/*
 * Handles GREATER_THAN with a strict comparison between the root attribute named by key and the
 * raw string value.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationGreaterThan extends AbstractSearchOperation {

  public SearchOperationGreaterThan() {
    super(SearchOperation.GREATER_THAN);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    // The raw Expression cast lets greaterThan accept the String value with no Comparable type on
    // the attribute.
    return criteriaBuilder.greaterThan((Expression) root.get(criteria.key()), criteria.value());
  }
}
