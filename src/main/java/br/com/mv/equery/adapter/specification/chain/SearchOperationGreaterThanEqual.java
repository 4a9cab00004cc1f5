/*
 * Handles GREATER_THAN_EQUAL with an inclusive comparison between the root attribute named by key
 * and the raw string value.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationGreaterThanEqual extends AbstractSearchOperation {

  public SearchOperationGreaterThanEqual() {
    super(SearchOperation.GREATER_THAN_EQUAL);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    // The raw Expression cast lets greaterThanOrEqualTo take the String value regardless of the
    // attribute's declared type.
    return criteriaBuilder.greaterThanOrEqualTo((Expression) root.get(criteria.key()), criteria.value());
  }
}
