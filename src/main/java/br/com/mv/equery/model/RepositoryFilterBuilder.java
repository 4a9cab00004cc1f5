/*
 * Fluent builder for one search criterion: the static init methods create it, each with-method
 * sets one field and returns the same object, and the finished builder is itself the
 * SearchCriteria that a consumer reads. Fields left unset stay null, or false for groupIn, and
 * nothing is validated. The value read through value() or getValue() is the raw value wrapped in
 * the optional prefix and suffix.
 */
package br.com.mv.equery.model;

import br.com.mv.equery.port.SearchCriteria;
import br.com.mv.equery.types.SearchOperation;
import br.com.mv.equery.types.SearchType;

import java.util.Objects;

import org.hibernate.envers.query.criteria.AuditCriterion;

public class RepositoryFilterBuilder implements SearchCriteria {

    private String key;
    private String value;
    private String prefix;
    private String sufix;
    private String columnB;
    private boolean groupIn;
    private SearchOperation operation;
    private SearchType valueType;
    private AuditCriterion auditCriterion;

    /**
     * Shortcut for a key-and-value criterion; operation and the other fields still need their own
     * with-calls.
     */
    public static RepositoryFilterBuilder init(String key, String value) {
        RepositoryFilterBuilder builder = new RepositoryFilterBuilder();
        return builder.withKey(key).withValue(value);
    }

    /**
     * Leaves value null, so hasValue reports false until withValue is called.
     */
    public static RepositoryFilterBuilder init(String key) {
        RepositoryFilterBuilder builder = new RepositoryFilterBuilder();
        return builder.withKey(key);
    }

    public RepositoryFilterBuilder withKey(String key) {
        this.key = key;
        return this;
    }

    public RepositoryFilterBuilder withValue(String value) {
        this.value = value;
        return this;
    }

    public RepositoryFilterBuilder withOperation(SearchOperation operation) {
        this.operation = operation;
        return this;
    }

    public RepositoryFilterBuilder withAuditCriterion(AuditCriterion auditCriterion) {
        this.auditCriterion = auditCriterion;
        return this;
    }

    public RepositoryFilterBuilder withColumnB(String columnB) {
        this.columnB = columnB;
        return this;
    }

    /**
     * Only turns the flag on; there is no way to clear it on the same builder.
     */
    public RepositoryFilterBuilder withGroupIn() {
        groupIn = true;
        return this;
    }

    public RepositoryFilterBuilder withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public RepositoryFilterBuilder withSufix(String sufix) {
        this.sufix = sufix;
        return this;
    }

    public RepositoryFilterBuilder withValueType(SearchType searchType) {
        this.valueType = searchType;
        return this;
    }

    /**
     * Returns this same mutable object, so later with-calls still change what a caller holds.
     */
    @Override
    public SearchCriteria get() {
        return this;
    }

    public Boolean hasValue() {
        return Objects.nonNull(value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        // prefix and suffix are applied to a copy so repeated calls give the same result
        String result = value;

        // Example: prefix "%", value "ab", sufix "%" gives "%ab%"; String.format turns a null
        // value into the text "null".
        if (Objects.nonNull(prefix))
            result = String.format("%s%s", prefix, result);
        if (Objects.nonNull(sufix))
            result = String.format("%s%s", result, sufix);

        return result;
    }

    @Override
    public SearchType valueType() {
        return valueType;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String value() {
        return getValue();
    }

    @Override
    public SearchOperation operation() {
        return operation;
    }

    @Override
    public String columnB() {
        return columnB;
    }

    @Override
    public boolean groupIn() {
        return groupIn;
    }

    @Override
    public AuditCriterion auditCriterion() {
        return auditCriterion;
    }
}
