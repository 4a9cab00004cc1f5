/*
 * Base handler of a chain of responsibility that picks the predicate builder for one
 * SearchCriteria. Handlers are linked with linkWith. check walks the links until it finds a
 * handler whose SearchOperation equals the criteria's operation, stores the criteria on it and
 * returns it. The caller then asks that handler for toPredicate. Subclasses share two helpers:
 * recursiveSearch finds and caches a join, and getLiteralByType turns the string value into a
 * typed literal.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.port.SearchCriteria;
import br.com.mv.equery.types.SearchOperation;
import br.com.mv.equery.types.SearchType;

import java.beans.Introspector;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.SneakyThrows;

public abstract class AbstractSearchOperation {

	private final SearchOperation operation;

	private AbstractSearchOperation next;

	protected SearchCriteria criteria;

	private Join tJoin;

	public AbstractSearchOperation(final SearchOperation operation) {
		this.operation = operation;
	}

	/**
	 * Returns the handler just linked, so a.linkWith(b).linkWith(c) builds the chain a, b, c.
	 */
	public AbstractSearchOperation linkWith(final AbstractSearchOperation next) {
		this.next = next;
		return this.next;
	}

	/**
	 * The last handler's next is null, so some handler in the chain must hold the criteria's
	 * operation.
	 */
	protected AbstractSearchOperation checkNext(final SearchCriteria criteria) {
		return next.check(criteria);
	}

	public AbstractSearchOperation check(final SearchCriteria criteria) {
		if (criteria.operation().equals(this.operation)) {
			// The criteria is kept on the handler instance, so toPredicate must run after check,
			// and a later check on the same handler replaces it.
			this.criteria = criteria;
			return this;
		}
		return checkNext(criteria);
	}

	public abstract <T> Predicate toPredicate(final Root<T> root, final CriteriaBuilder criteriaBuilder);

	protected SearchOperation getOperation() {
		return operation;
	}

	// Walks the join tree until a join whose decapitalized entity name equals entryJoinName is found.
	protected <T> void recursiveSearch(Set<Join<T, ?>> joins, String entryJoinName) {
		// The guard only stops new descents once tJoin is set; later siblings in the same loop are
		// still compared. Introspector.decapitalize turns Patient into patient but leaves URL as
		// it is.
		if (Objects.isNull(tJoin)) {
			joins.forEach(join -> {
				String entityName = Introspector.decapitalize(join.getModel().toString());
				if (entityName.equals(entryJoinName)) {
					this.tJoin = join;
				} else {
					recursiveSearch(join.getJoins(), entryJoinName);
				}
			});
		}
	}

	/**
	 * DATE parses value with the pattern below. LONG and INTEGER parse it as a number, so "42"
	 * gives 42 and non-digits throw NumberFormatException. Any other type keeps the string.
	 */
	protected Expression getLiteralByType(CriteriaBuilder criteriaBuilder, SearchType searchType) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String value = criteria.value();

        if (searchType.equals(SearchType.DATE)) {
			return criteriaBuilder.literal(parse(formatter, value));
		}

        if (searchType.equals(SearchType.LONG)) {
			return criteriaBuilder.literal(Long.parseLong(value));
		}

        if (searchType.equals(SearchType.INTEGER)) {
			return criteriaBuilder.literal(Integer.parseInt(value));
	    }

        return criteriaBuilder.literal(value);
	}

	@SneakyThrows
	private Date parse(SimpleDateFormat formatter, String value){
		return formatter.parse(value);
	}

	protected Join tJoin() {
		return tJoin;
	}
}
