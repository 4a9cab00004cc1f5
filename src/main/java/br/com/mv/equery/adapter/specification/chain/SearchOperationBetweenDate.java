/*
 * Handles BETWEEN_DATE. It matches the root attribute named by key against a range that runs from
 * the date in value to the end of the day given in columnB. Both bounds are read with the
 * yyyy-MM-dd'T'HH:mm:ss pattern, and a null string becomes the current time.
 */
package br.com.mv.equery.adapter.specification.chain;

import br.com.mv.equery.types.SearchOperation;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import lombok.SneakyThrows;

public class SearchOperationBetweenDate extends AbstractSearchOperation {

	public SearchOperationBetweenDate() {
		super(SearchOperation.BETWEEN_DATE);
	}

	@Override
	public <T> Predicate toPredicate(Root<T> root, CriteriaBuilder criteriaBuilder) {
		return criteriaBuilder.between((Expression) root.get(criteria.key()), parseDate(criteria.value()), parseDateEndAt(criteria.columnB()));
	}

	@SneakyThrows
	private Date parseDate(final String value) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return Objects.nonNull(value) ? dateFormat.parse(value) : new Date();
	}

	/**
	 * Keeps the day in the system zone and sets the time to 23:59:59, so 08:30:00 on a day becomes
	 * 23:59:59 of that same day and the whole last day falls inside the range.
	 */
	private Date parseDateEndAt(final String value) {

		final Date date = parseDate(value);

		final LocalDateTime dateTime = Instant.ofEpochMilli(date.getTime())
				.atZone(ZoneId.systemDefault())
				.toLocalDateTime()
				.withHour(23)
				.withMinute(59)
				.withSecond(59);
		return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
	}
}
