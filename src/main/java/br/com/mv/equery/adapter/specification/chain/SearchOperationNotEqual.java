package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Registered for SearchOperation.NOT_IN. It negates the in test of the attribute against the
 * value.
 */
public class SearchOperationNotEqual extends AbstractSearchOperation {

  public SearchOperationNotEqual() {
    super(SearchOperation.NOT_IN);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    return criteriaBuilder.not(root.get(criteria.key()).in(criteria.value()));
  }
}
