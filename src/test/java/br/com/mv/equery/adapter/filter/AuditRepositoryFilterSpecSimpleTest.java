/*
 * Drives the Envers revision search through AuditRepositoryFilterSpecSimple: a rule turns the desc
 * parameter into a case-insensitive name-prefix audit criterion, builderQuery applies it to a
 * specification over Pessoa, and the specification then pages the matching revisions newest first
 * and returns the last change.
 */
package br.com.mv.equery.adapter.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.adapter.specification.AbstractCriteriaSpecification;
import br.com.mv.equery.example.Example;
import br.com.mv.equery.example.Pessoa;
import br.com.mv.equery.example.PessoaResource;
import br.com.mv.equery.model.MVDefaultRevisionMetadata;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.port.CheckFilter;
import br.com.mv.equery.port.PageFilter;
import br.com.mv.equery.port.SearchCriteria;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.criteria.MatchMode;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.history.RevisionMetadata.RevisionType;
import org.springframework.data.history.RevisionSort;

class AuditRepositoryFilterSpecSimpleTest {

    @Test
    void pagesTheFilteredRevisionsAndFindsTheLastChange() {
        Map<String, CheckFilter<Map<PageFilter, String>, SearchCriteria>> rules = new HashMap<>();
        AuditRepositoryFilterSpecSimple filter = new AuditRepositoryFilterSpecSimple(rules);
        // The rule calls filter.fetch, so the filter has to be built first, while the map is still
        // empty, and the rule is put in afterwards.
        rules.put("desc", filters -> {
            String value = filter.fetch(filters, PageFilterSimple.desc);
            return RepositoryFilterBuilder.init("name", value).withAuditCriterion(AuditEntity.property("name").ilike(value, MatchMode.START));
        });
        AbstractCriteriaSpecification spec = AbstractCriteriaSpecification.init(Example.database().createEntityManager())
                .initWithClazzs(Pessoa.class, PessoaResource.class, PessoaResource.class);

        // fetch hands the value back in lower case, which does no harm here since ilike ignores
        // case.
        assertEquals("bruno", filter.fetch(Map.of(PageFilterSimple.desc, "BRUNO"), PageFilterSimple.desc));
        filter.builderQuery(Map.of(PageFilterSimple.desc, "BRUNO"), spec);
        Page<MVDefaultRevisionMetadata<PessoaResource>> page = spec.findAllRevisions(PageRequest.of(0, 1, RevisionSort.desc()));
        // Both revisions of the one row match "bruno" as a prefix: the insert named it Bruno and
        // the later update Bruno Souza, while the other names start differently.
        assertEquals(2, page.getTotalElements());
        // With one row per page and newest-first order, the single element on the first page is
        // the update.
        assertEquals("Bruno Souza", page.getContent().get(0).getEntity().getName());
        assertEquals(RevisionType.UPDATE, page.getContent().get(0).getRevisionType());

        MVDefaultRevisionMetadata<PessoaResource> last = spec.<PessoaResource>findLastChangeRevision().orElseThrow();
        assertEquals("Bruno Souza", last.getEntity().getName());
        assertEquals(RevisionType.UPDATE, last.getRevisionType());
    }
}
