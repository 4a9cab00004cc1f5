package br.com.mv.equery.adapter.specification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.example.Example;
import br.com.mv.equery.example.Pessoa;
import br.com.mv.equery.example.PessoaResource;
import br.com.mv.equery.model.RepositoryFilterBuilder;
import br.com.mv.equery.types.SearchOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

class SearchOperationChainTest {

    private final EntityManager em = Example.database().createEntityManager();

    private List<String> names(RepositoryFilterBuilder... criterias) {
        AbstractCriteriaSpecification spec = AbstractCriteriaSpecification.init(em)
                .initWithClazzs(Pessoa.class, PessoaResource.class, PessoaResource.class);
        spec.root().join("usuario");
        for (RepositoryFilterBuilder criteria : criterias)
            spec.add(criteria);
        return spec.select(spec.builder().construct(PessoaResource.class, spec.root().get("id"), spec.root().get("name")))
                .stream().map(PessoaResource::getName).sorted().collect(Collectors.toList());
    }

    @Test
    void notInLeavesOutWhatInKeeps() {
        assertEquals(List.of("Bruno Souza"), names(RepositoryFilterBuilder.init("name", "Bruno Souza").withOperation(SearchOperation.IN)));
        assertEquals(List.of("Ana Lima", "Carlos Souza", "Maria Souza"),
                names(RepositoryFilterBuilder.init("name", "Bruno Souza").withOperation(SearchOperation.NOT_IN)));
    }
}
