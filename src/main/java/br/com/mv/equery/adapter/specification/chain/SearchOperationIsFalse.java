/*
 * Handles IS_FALSE by testing that the boolean root attribute named by key is false; the
 * criteria's value is ignored.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationIsFalse extends AbstractSearchOperation {

  public SearchOperationIsFalse() {
      super(SearchOperation.IS_FALSE);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
      // The cast is needed because isFalse expects an Expression of Boolean, while root.get is
      // untyped here.
      return criteriaBuilder.isFalse((Expression) root.get(criteria.key()));
  }
}
