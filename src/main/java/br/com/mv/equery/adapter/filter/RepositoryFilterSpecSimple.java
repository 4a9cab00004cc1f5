/*
 * Turns request parameters into SearchCriteria for an AbstractCriteriaSpecification. builderQuery
 * saves the parameter map in a field, keeps the rules whose check gives a non-null value, and adds
 * their criteria to the specification; exists and get read that field, so it must be set first.
 * defaultFilter adds a rule that excludes rows whose excluido field equals 1, and it must be
 * called before builderQuery to take effect.
 */
package br.com.mv.equery.adapter.filter;

import br.com.mv.equery.adapter.specification.AbstractCriteriaSpecification;
import br.com.mv.equery.adapter.specification.chain.AbstractSearchOperation;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;
import br.com.mv.equery.port.RepositoryFilter;
import br.com.mv.equery.port.SearchCriteria;
import br.com.mv.equery.types.SearchOperation;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class RepositoryFilterSpecSimple implements RepositoryFilter<AbstractSearchOperation, AbstractCriteriaSpecification, PageFilter> {

    private final String IGNORE_EXCLUIDOS_FIELD = "excluido";
    private final String IGNORE_EXCLUIDOS_VALUE = "1";

    private final Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules;
    private Map<PageFilter, String> queryParam;

    public RepositoryFilterSpecSimple(Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules) {
        this.rules = rules;
    }

    @Override
    public void defaultFilter() {
        // Writes into the map given to the constructor, so that map must accept put; the rule
        // ignores the parameters and always applies, and a second call replaces it under the same
        // key.
        this.rules.put(IGNORE_EXCLUIDOS_FIELD, (filters) -> {
            return RepositoryFilterBuilder.init(IGNORE_EXCLUIDOS_FIELD, IGNORE_EXCLUIDOS_VALUE).withOperation(SearchOperation.NOT_EQUAL);
        });
    }

    @Override
    public void builderTemplate(Map<PageFilter, String> queryParam, AbstractSearchOperation abstractSearchOperation) {

    }

    @Override
    public void builderQuery(Map<PageFilter, String> queryParam, AbstractCriteriaSpecification criteriaSpecification) {
        this.queryParam = queryParam;
        // check runs twice per kept rule; the Set drops duplicate criteria and gives no fixed
        // order.
        Set<SearchCriteria> criterias = rules.entrySet().stream()
                .filter(this::exists)
                .map(Map.Entry::getValue)
                .map(this::get)
                .collect(Collectors.toSet());
        criteriaSpecification.addAll(new ArrayList<>(criterias));
    }

    @Override
    public String fetch(Map<PageFilter, String> filters, PageFilter filter){
        String value = filters.get(filter);
        // Unlike the audit filter, the value is returned as given, without lowercasing; the
        // fallback tries the constant's name as a key.
        return Objects.nonNull(value) ? value : filters.get(filter.name());
    }

    private Boolean exists(Map.Entry<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rule){
        return Objects.nonNull(rule.getValue().check(queryParam).value());
    }

    private SearchCriteria get(CheckFilter<Map<PageFilter, String>, SearchCriteria> value){
        return value.check(queryParam).get();
    }

    public String getIGNORE_EXCLUIDOS_FIELD() {
        return IGNORE_EXCLUIDOS_FIELD;
    }

    public String getIGNORE_EXCLUIDOS_VALUE() {
        return IGNORE_EXCLUIDOS_VALUE;
    }

    public Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> getRules() {
        return rules;
    }

    public Map<PageFilter, String> getQueryParam() {
        return queryParam;
    }

}
