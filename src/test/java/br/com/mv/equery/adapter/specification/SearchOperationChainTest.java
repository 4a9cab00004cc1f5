/*
 * Runs each SearchOperation against the example rows through AbstractCriteriaSpecification: a
 * fresh specification over Pessoa joins usuario, takes the criteria, and selects id and name into
 * PessoaResource, with the names sorted for comparison. The ages are Maria 25, Bruno 30, Ana 40
 * and Carlos 50; no criterion here leaves out deleted rows, so Carlos takes part.
 */
package br.com.mv.equery.adapter.specification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.example.Example;
import br.com.mv.equery.example.Pessoa;
import br.com.mv.equery.example.PessoaResource;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.types.SearchOperation;
import br.com.mv.equery.types.SearchType;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CompoundSelection;

import org.junit.jupiter.api.Test;

class SearchOperationChainTest {

    private final EntityManager em = Example.database().createEntityManager();

    private AbstractCriteriaSpecification specification(RepositoryFilterBuilder... criterias) {
        AbstractCriteriaSpecification spec = AbstractCriteriaSpecification.init(em)
                .initWithClazzs(Pessoa.class, PessoaResource.class, PessoaResource.class);
        // The join is made before any criterion is added, in the same order Example.search uses.
        spec.root().join("usuario");
        for (RepositoryFilterBuilder criteria : criterias)
            spec.add(criteria);
        return spec;
    }

    private static CompoundSelection<PessoaResource> selection(AbstractCriteriaSpecification spec) {
        return spec.builder().construct(PessoaResource.class, spec.root().get("id"), spec.root().get("name"));
    }

    private static List<String> names(AbstractCriteriaSpecification spec) {
        // Sorting makes the comparisons independent of the row order the query returns.
        return spec.select(selection(spec)).stream().map(PessoaResource::getName).sorted().collect(Collectors.toList());
    }

    private List<String> names(RepositoryFilterBuilder... criterias) {
        return names(specification(criterias));
    }

    /**
     * The value may be null for operations that take none, such as IS_TRUE and IS_FALSE.
     */
    private static RepositoryFilterBuilder where(String key, SearchOperation operation, String value) {
        return RepositoryFilterBuilder.init(key, value).withOperation(operation);
    }

    @Test
    void comparesWithTheValue() {
        assertEquals(List.of("Bruno Souza"), names(where("idade", SearchOperation.EQUAL, "30")));
        assertEquals(List.of("Ana Lima", "Carlos Souza", "Maria Souza"), names(where("idade", SearchOperation.NOT_EQUAL, "30")));
        assertEquals(List.of("Ana Lima", "Carlos Souza"), names(where("idade", SearchOperation.GREATER_THAN, "30")));
        assertEquals(List.of("Ana Lima", "Bruno Souza", "Carlos Souza"), names(where("idade", SearchOperation.GREATER_THAN_EQUAL, "30")));
        assertEquals(List.of("Maria Souza"), names(where("idade", SearchOperation.LESS_THAN, "30")));
        assertEquals(List.of("Bruno Souza", "Maria Souza"), names(where("idade", SearchOperation.LESS_THAN_EQUAL, "30")));
    }

    @Test
    void matchesIgnoringCase() {
        // As the messages say, MATCH finds the value anywhere, MATCH_END keeps names that begin
        // with it and MATCH_START names that end with it, all ignoring case.
        assertEquals(List.of("Maria Souza"), names(where("name", SearchOperation.MATCH, "RIA sou")), "anywhere");
        assertEquals(List.of("Bruno Souza"), names(where("name", SearchOperation.MATCH_END, "bru")), "begins with");
        assertEquals(List.of("Ana Lima"), names(where("name", SearchOperation.MATCH_START, "LIMA")), "ends with");
    }

    @Test
    void testsBooleans() {
        assertEquals(List.of("Maria Souza"), names(where("active", SearchOperation.IS_FALSE, null)));
        assertEquals(List.of("Ana Lima", "Bruno Souza", "Carlos Souza"), names(where("active", SearchOperation.IS_TRUE, null)));
    }

    @Test
    void filtersOnTheJoinedEntity() {
        // Maria and Carlos are the two people linked to the bia login.
        assertEquals(List.of("Carlos Souza", "Maria Souza"), names(where("usuario.login", SearchOperation.JOIN, "bia")));
        // 5 lies between inicio 1 and fim 10 of the ana login, not between 20 and 30 of bia, so
        // the two people linked to ana remain.
        assertEquals(List.of("Ana Lima", "Bruno Souza"), names(where("usuario.inicio", SearchOperation.JOIN_WITH_BETWEEN, "5")
                .withColumnB("fim").withValueType(SearchType.INTEGER)));
    }

    @Test
    void betweenDateEndsAtTheEndOfTheLastDay() {
        // Maria's timestamp falls late on the end day yet she is kept, so the upper bound reaches
        // the end of that day; Ana's falls after it.
        assertEquals(List.of("Bruno Souza", "Carlos Souza", "Maria Souza"), names(where("createAt", SearchOperation.BETWEEN_DATE, "2024-01-10T00:00:00")
                .withColumnB("2024-01-31T00:00:00")));
    }

    @Test
    void groupInCriteriaAreOredThenJoinedWithTheOthers() {
        // Active rows are Ana, Bruno and Carlos; ages 30 or 25 are Bruno and Maria; their
        // intersection is Bruno alone.
        AbstractCriteriaSpecification spec = specification(where("active", SearchOperation.IS_TRUE, null),
                where("idade", SearchOperation.EQUAL, "30").withGroupIn(), where("idade", SearchOperation.EQUAL, "25").withGroupIn());
        assertEquals(List.of("Bruno Souza"), names(spec), "active AND (30 OR 25)");
        // The same specification is queried again, now OR-ing the active test with the group,
        // which takes in all four rows.
        spec.setConjunction(false);
        assertEquals(List.of("Ana Lima", "Bruno Souza", "Carlos Souza", "Maria Souza"), names(spec), "active OR (30 OR 25)");
    }

    @Test
    void selectOneGivesTheOnlyRow() {
        AbstractCriteriaSpecification spec = specification(where("name", SearchOperation.MATCH, "lima"));
        assertEquals("Ana Lima", spec.selectOne(selection(spec)).orElseThrow().getName());
    }

    @Test
    void notInLeavesOutWhatInKeeps() {
        assertEquals(List.of("Bruno Souza"), names(where("name", SearchOperation.IN, "Bruno Souza")));
        assertEquals(List.of("Ana Lima", "Carlos Souza", "Maria Souza"), names(where("name", SearchOperation.NOT_IN, "Bruno Souza")));
    }
}
