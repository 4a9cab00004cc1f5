/*
 * Handles JOIN_WITH_BETWEEN by testing whether the typed literal from value lies between two
 * columns of a join found on the root. The lower bound is the attribute taken from key, or id, and
 * the upper bound is the column named in columnB. For example, key plan.startDate with columnB
 * endDate and type DATE checks that the parsed date lies between plan.startDate and plan.endDate.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import java.util.ArrayList;
import java.util.Objects;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SearchOperationJoinWithBetween extends AbstractSearchOperation {

	public SearchOperationJoinWithBetween() {
		super(SearchOperation.JOIN_WITH_BETWEEN);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		final var lengthDefault = 2;
		final var attributeDefault = "id";

		var entry = this.criteria.key().split("\\.");
		var predicates = new ArrayList<Predicate>();

		var entryJoinName = entry.length == lengthDefault ? entry[0] : this.criteria.key();
		var attributejoinName = entry.length == lengthDefault ? entry[1] : attributeDefault;
		super.recursiveSearch(root.getJoins(), entryJoinName);

        var columnB = this.criteria.columnB();
        var searchType = criteria.valueType();
        // The literal is built before the join check, so an unparsable value throws even when no
        // join is found.
        var valueExpression = getLiteralByType(criteriaBuilder, searchType);

		if (Objects.nonNull(super.tJoin())) {
            predicates.add(criteriaBuilder.between(valueExpression, super.tJoin().get(attributejoinName), super.tJoin().get(columnB)));
		}
		return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
	}
}
