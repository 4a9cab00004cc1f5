/*
 * Handles IN by testing the root attribute named by key against the criteria's value.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationIn extends AbstractSearchOperation {

	public SearchOperationIn() {
		super(SearchOperation.IN);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		// value() adds the whole string as one candidate, so the list holds a single element.
		return criteriaBuilder.in(root.get(criteria.key())).value(criteria.value());
	}
}
