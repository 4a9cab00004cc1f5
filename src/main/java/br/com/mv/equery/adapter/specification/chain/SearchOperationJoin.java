/*
 * Handles JOIN by finding a join already present on the root and comparing one of its attributes
 * with the raw value.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import java.util.ArrayList;
import java.util.Objects;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationJoin extends AbstractSearchOperation {

	public SearchOperationJoin() {
		super(SearchOperation.JOIN);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		final var lengthDefault = 2;
		final var attributeDefault = "id";

		var entry = this.criteria.key().split("\\.");
		var predicates = new ArrayList<Predicate>();

		// A key like address.city gives join address and attribute city. A bare address falls back
		// to the attribute id. A key with three parts, a.b.c, is taken whole as the join name.
		var entryJoinName = entry.length == lengthDefault ? entry[0] : this.criteria.key();
		var attributejoinName = entry.length == lengthDefault ? entry[1] : attributeDefault;

		super.recursiveSearch(root.getJoins(), entryJoinName);
		if (Objects.nonNull(super.tJoin())) {
			predicates.add(criteriaBuilder.equal(super.tJoin().get(attributejoinName), this.criteria.value()));
		}

		// If no join matched, the list is empty and and() returns a conjunction with no terms,
		// which is true.
		return criteriaBuilder.and(predicates.toArray(new Predicate[0]));

	}
}
