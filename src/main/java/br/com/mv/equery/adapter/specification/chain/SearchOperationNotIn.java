package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Negates the in test of the root attribute named by key against the raw value.
 */
public class SearchOperationNotIn extends AbstractSearchOperation {

  public SearchOperationNotIn() {
    super(SearchOperation.NOT_IN);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    return criteriaBuilder.not(root.get(criteria.key()).in(criteria.value()));
  }
}
