/*
 * Turns request parameters into Hibernate Envers audit criteria for an
 * AbstractCriteriaSpecification. Each rule's check reads the parameter map. builderQuery saves
 * that map in a field, keeps the rules whose check gives a non-null value, and hands their audit
 * criteria to the specification through addAllAudit. exists and get read the saved field, so it
 * must be set before the stream runs, and one instance used by concurrent calls with different
 * maps would mix them.
 */
package br.com.mv.equery.adapter.filter;

import br.com.mv.equery.adapter.specification.AbstractCriteriaSpecification;
import br.com.mv.equery.adapter.specification.chain.AbstractSearchOperation;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;
import br.com.mv.equery.port.RepositoryFilter;
import br.com.mv.equery.port.SearchCriteria;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.envers.query.criteria.AuditCriterion;

public class AuditRepositoryFilterSpecSimple implements RepositoryFilter<AbstractSearchOperation, AbstractCriteriaSpecification, PageFilter> {

    private final Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules;
    private Map<PageFilter, String> queryParam;

    public AuditRepositoryFilterSpecSimple(Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules) {
        this.rules = rules;
    }

    @Override
    public void defaultFilter() {
    }

    @Override
    public void builderTemplate(Map<PageFilter, String> queryParam, AbstractSearchOperation abstractSearchOperation) {

    }

    @Override
    public void builderQuery(Map<PageFilter, String> queryParam, AbstractCriteriaSpecification criteriaSpecification) {
        this.queryParam = queryParam;
        // check runs twice for each kept rule, once in exists and once in get; collecting into a
        // Set drops criteria that compare equal and keeps no rule order.
        Set<AuditCriterion> criterias = rules.entrySet().stream()
                .filter(this::exists)
                .map(Map.Entry::getValue)
                .map(this::get)
                .collect(Collectors.toSet());
        criteriaSpecification.addAllAudit(new ArrayList<>(criterias));
    }

    @Override
    public String fetch(Map<PageFilter, String> filters, PageFilter filter){
        String value = filters.get(filter);
        // A hit on the enum key is lowercased; otherwise the constant's name is tried as a key and
        // that value comes back unchanged.
        return Objects.nonNull(value) ? value.toLowerCase() : filters.get(filter.name());
    }

    private Boolean exists(Map.Entry<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rule){
        return Objects.nonNull(rule.getValue().check(queryParam).value());
    }

    private AuditCriterion get(CheckFilter<Map<PageFilter, String>, SearchCriteria> value){
        return value.check(queryParam).auditCriterion();
    }

    public Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> getRules() {
        return rules;
    }

    public Map<PageFilter, String> getQueryParam() {
        return queryParam;
    }

}
