/*
 * Handles MATCH_START with a case-insensitive LIKE on the root attribute named by key.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationMatchStart extends AbstractSearchOperation {

	public SearchOperationMatchStart() {
		super(SearchOperation.MATCH_START);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		// The value Ana becomes the pattern %ana, which matches attribute values that end with ana
		// in any case.
		return criteriaBuilder.like(criteriaBuilder.lower((Expression) root.get(criteria.key())), "%" + criteria.value().toLowerCase());
	}
}
