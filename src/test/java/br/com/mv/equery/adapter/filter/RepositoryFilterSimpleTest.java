/*
 * Checks the native-SQL filter: each map key is a WHERE fragment with a named parameter,
 * builderTemplate adds the fragments whose rule has a value to the SQL, and builderQuery later
 * binds those values on the query built from that SQL.
 */
package br.com.mv.equery.adapter.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.example.Example;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;

import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.junit.jupiter.api.Test;

class RepositoryFilterSimpleTest {

    /**
     * The name rule wraps the value in % on both sides, so LIKE matches it anywhere in the name.
     */
    private final RepositoryFilterSimple filter = new RepositoryFilterSimple(Map.<String, CheckFilter<Map<PageFilter, String>, RepositoryFilterBuilder>>of(
            "name LIKE :name", filters -> RepositoryFilterBuilder.init("name", filters.get(PageFilterSimple.desc)).withPrefix("%").withSufix("%"),
            "excluido = :excluido", filters -> RepositoryFilterBuilder.init("excluido", filters.get(PageFilterSimple.status))));

    @Test
    void buildsTheWhereClauseAndBindsItsParameters() {
        Map<PageFilter, String> queryParam = Map.of(PageFilterSimple.desc, "Souza", PageFilterSimple.status, "0");
        StringBuilder sql = new StringBuilder("SELECT name FROM Pessoa ");

        filter.builderTemplate(queryParam, sql);
        SQLQuery query = Example.database().createEntityManager().unwrap(Session.class).createSQLQuery(sql.append("ORDER BY name").toString());
        filter.builderQuery(queryParam, query);

        // Ana Lima lacks Souza and Carlos Souza has excluido 1, leaving two rows in name order.
        assertEquals(List.of("Bruno Souza", "Maria Souza"), query.list());
    }

    @Test
    void leavesTheSqlUntouchedWhenNoRuleHasAValue() {
        StringBuilder sql = new StringBuilder("SELECT name FROM Pessoa ");
        // The rules read only desc and status, so with just id given neither has a value.
        filter.builderTemplate(Map.of(PageFilterSimple.id, "1"), sql);
        assertEquals("SELECT name FROM Pessoa ", sql.toString());
    }
}
