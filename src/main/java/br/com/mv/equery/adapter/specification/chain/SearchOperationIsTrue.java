/*
 * Handles IS_TRUE by testing that the boolean root attribute named by key is true; the criteria's
 * value is ignored.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationIsTrue extends AbstractSearchOperation {

  public SearchOperationIsTrue() {
      super(SearchOperation.IS_TRUE);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    // The cast is needed because isTrue expects an Expression of Boolean, while root.get is
    // untyped here.
    return criteriaBuilder.isTrue((Expression) root.get(criteria.key()));
  }
}
