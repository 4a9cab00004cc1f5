/*
 * Handles EQUAL by comparing the root attribute named by key with the raw string value.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationEqual extends AbstractSearchOperation {

  public SearchOperationEqual() {
    super(SearchOperation.EQUAL);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    // The key goes to root.get unsplit, so it names an attribute of the root entity itself.
    return criteriaBuilder.equal(root.get(criteria.key()), criteria.value());
  }
}
