package br.com.mv.equery.example;

import br.com.mv.equery.adapter.filter.PageFilterSimple;
import br.com.mv.equery.adapter.filter.RepositoryFilterSpecSimple;
import br.com.mv.equery.adapter.specification.AbstractCriteriaSpecification;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;
import br.com.mv.equery.port.SearchCriteria;
import br.com.mv.equery.types.SearchOperation;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import lombok.SneakyThrows;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * A caller of the library: an in-memory H2 database with a few Pessoa rows, searched with the
 * query parameters given as name=value arguments.
 */
public class Example {

    /**
     * Built once and shared by every test, so the rows are stored only once.
     */
    private static EntityManagerFactory database;

    /**
     * Arguments such as desc=souza or usuario=bia; prints the first page of rows and the total.
     */
    public static void main(String[] args) {
        Map<PageFilter, String> queryParam = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            // Limit 2 keeps any later "=" in the value; the name must be a PageFilterSimple
            // constant exactly as written.
            queryParam.put(PageFilterSimple.valueOf(pair[0]), pair[1]);
        }
        EntityManager em = database().createEntityManager();
        Page<PessoaResource> page = search(em, queryParam, PageRequest.of(0, 10));
        page.forEach(row -> System.out.println(row.getId() + " " + row.getName()));
        System.out.println("total: " + page.getTotalElements());
        em.close();
        database.close();
    }

    /**
     * desc matches the name, usuario the login of the joined Usuario; rows with excluido = 1 are
     * left out.
     */
    public static Page<PessoaResource> search(EntityManager em, Map<PageFilter, String> queryParam, Pageable pageable) {
        Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules = new HashMap<>();
        // The rules are put after the filter exists because their lambdas call filter.fetch.
        RepositoryFilterSpecSimple filter = new RepositoryFilterSpecSimple(rules);
        rules.put("desc", filters -> RepositoryFilterBuilder.init("name", filter.fetch(filters, PageFilterSimple.desc))
                .withOperation(SearchOperation.MATCH));
        rules.put("usuario", filters -> RepositoryFilterBuilder.init("usuario.login", filter.fetch(filters, PageFilterSimple.usuario))
                .withOperation(SearchOperation.JOIN));
        filter.defaultFilter();

        AbstractCriteriaSpecification specification = AbstractCriteriaSpecification.init(em)
                .initWithClazzs(Pessoa.class, PessoaResource.class, PessoaResource.class);
        // The join is made before the filter adds its criteria, since the usuario rule filters on
        // usuario.login.
        specification.root().join("usuario");
        filter.builderQuery(queryParam, specification);
        // Order by name before defaultOrderBy, so paged results come in a fixed order.
        specification.getOrderByList().add("name");
        specification.defaultOrderBy();
        return specification.select(specification.builder()
                .construct(PessoaResource.class, specification.root().get("id"), specification.root().get("name")), pageable);
    }

    /**
     * Opens the persistence unit once and stores the rows: revision 1 adds them all, revision 2
     * renames "Bruno" to "Bruno Souza".
     */
    @SneakyThrows
    public static synchronized EntityManagerFactory database() {
        // Later calls return the same factory without storing the rows again.
        if (database != null)
            return database;
        database = Persistence.createEntityManagerFactory("equery");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        EntityManager em = database.createEntityManager();
        em.getTransaction().begin();
        Usuario ana = new Usuario("ana", 1, 10);
        Usuario bia = new Usuario("bia", 20, 30);
        // bruno is kept in a variable so the second transaction can rename him.
        Pessoa bruno = new Pessoa("Bruno", 30, 0, true, format.parse("2024-01-10T10:00:00"), ana);
        em.persist(ana);
        em.persist(bia);
        em.persist(bruno);
        em.persist(new Pessoa("Maria Souza", 25, 0, false, format.parse("2024-01-31T20:00:00"), bia));
        em.persist(new Pessoa("Ana Lima", 40, 0, true, format.parse("2024-02-05T09:00:00"), ana));
        em.persist(new Pessoa("Carlos Souza", 50, 1, true, format.parse("2024-01-15T12:00:00"), bia));
        em.getTransaction().commit();
        // Revisions are ordered by their timestamp in milliseconds: keep the two apart.
        Thread.sleep(10);
        em.getTransaction().begin();
        // bruno is still managed by the open em, so the commit writes the update and a second
        // revision.
        bruno.setName("Bruno Souza");
        em.getTransaction().commit();
        em.close();
        return database;
    }
}
