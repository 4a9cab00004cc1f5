/*
 * Builds native SQL filtering from request parameters: each rule key is a SQL fragment, and each
 * rule's check decides from the parameter map whether it applies. builderTemplate appends those
 * fragments as a WHERE clause, and builderQuery binds the matching parameters on the SQLQuery, so
 * the template must be built before the query is created and both calls must receive the same map.
 */
package br.com.mv.equery.adapter.filter;

import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;
import br.com.mv.equery.port.RepositoryFilter;
import br.com.mv.equery.port.SearchCriteria;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.SQLQuery;

public class RepositoryFilterSimple implements RepositoryFilter<StringBuilder, SQLQuery, PageFilter> {

    private final Map<String, CheckFilter<Map<PageFilter, String>, RepositoryFilterBuilder>> rules;

    public RepositoryFilterSimple(Map<String, CheckFilter<Map<PageFilter, String>, RepositoryFilterBuilder>> rules) {
        this.rules = rules;
    }

    @Override
    public void builderTemplate(Map<PageFilter, String> queryParam, StringBuilder sql) {
        Set<String> filters = rules.entrySet().stream()
                .filter(rule -> rule.getValue().check(queryParam).hasValue())
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
        // Last element in the set's iteration order, which the loop below also meets last, so it
        // is written without the trailing AND; e.g. fragments a = :a and b = :b give "WHERE a = :a
        // AND b = :b ".
        final String lastFilter = filters.stream().reduce((p, n) -> n).orElse("");
        if (!filters.isEmpty())
            sql.append("WHERE ");
        filters.forEach(filter -> {
            if (!filter.equalsIgnoreCase(lastFilter)){
                sql.append(String.format("%s AND ", filter));
            } else {
                sql.append(String.format("%s ", filter));
            }
        });
    }

    @Override
    public void builderQuery(Map<PageFilter, String> queryParam, SQLQuery sqlQuery) {
        Set<SearchCriteria> parameters = rules.entrySet().stream()
                .filter(rule -> rule.getValue().check(queryParam).hasValue())
                .map(Map.Entry::getValue)
                .map(value -> value.check(queryParam).get())
                .collect(Collectors.toSet());
        // Each criterion's key must name a parameter that appears in the appended fragments.
        parameters.forEach(parameter -> sqlQuery.setParameter(parameter.key(), parameter.value()));
    }

    @Override
    public String fetch(Map<PageFilter, String> queryParam, PageFilter pageFilterSimple) {
        return null;
    }

    @Override
    public void defaultFilter() {
    }

    public Map<String, CheckFilter<Map<PageFilter, String>, RepositoryFilterBuilder>> getRules() {
        return rules;
    }

}
