/*
 * Comparisons, text matches, set membership, boolean checks, joins and date ranges for criteria.
 */
package br.com.mv.equery.types;

public enum SearchOperation {

    GREATER_THAN, LESS_THAN, GREATER_THAN_EQUAL, LESS_THAN_EQUAL, NOT_EQUAL, EQUAL, MATCH, MATCH_START, MATCH_END, IN, NOT_IN, IS_TRUE, IS_FALSE, JOIN, JOIN_WITH_BETWEEN, JOIN_WITH_BETWEEN_DATE, BETWEEN_DATE
}
