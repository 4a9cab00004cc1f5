/*
 * Handles MATCH as a case-insensitive contains test on the root attribute named by key.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationMatch extends AbstractSearchOperation {

	public SearchOperationMatch() {
		super(SearchOperation.MATCH);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		// Both sides are lowercased, so the value Ana becomes the pattern %ana%; any % or _ in the
		// value still acts as a wildcard.
		return criteriaBuilder.like(criteriaBuilder.lower((Expression) root.get(criteria.key())), "%" + criteria.value().toLowerCase() + "%");
	}
}
