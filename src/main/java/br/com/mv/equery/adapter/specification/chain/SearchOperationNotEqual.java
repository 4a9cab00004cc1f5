package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * A notEqual between the root attribute named by key and the raw value.
 */
public class SearchOperationNotEqual extends AbstractSearchOperation {

  public SearchOperationNotEqual() {
    super(SearchOperation.NOT_EQUAL);
  }

  @Override
  public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
    return criteriaBuilder.notEqual(root.get(criteria.key()), criteria.value());
  }
}
