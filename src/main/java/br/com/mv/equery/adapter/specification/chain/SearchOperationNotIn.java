package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Registered for SearchOperation.NOT_EQUAL. It builds a notEqual between the root attribute and
 * the raw value.
 */
public class SearchOperationNotIn extends AbstractSearchOperation {

  public SearchOperationNotIn() {
    super(SearchOperation.NOT_EQUAL);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    return criteriaBuilder.notEqual(root.get(criteria.key()), criteria.value());
  }
}
