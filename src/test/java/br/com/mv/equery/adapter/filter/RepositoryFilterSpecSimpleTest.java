/*
 * Checks paging in Example.search over the name filter with one row per page.
 */
package br.com.mv.equery.adapter.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.example.Example;
import br.com.mv.equery.example.PessoaResource;
import br.com.mv.equery.port.PageFilter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

class RepositoryFilterSpecSimpleTest {

    @Test
    void pagesTheMatchingRowsLeavingOutTheDeletedOnes() {
        // The lower-case value still matches, since the desc rule uses MATCH, which ignores case.
        Map<PageFilter, String> queryParam = Map.of(PageFilterSimple.desc, "souza");

        // "Carlos Souza" has excluido = 1; the total comes from a count that repeats the join.
        Page<PessoaResource> page = Example.search(Example.database().createEntityManager(), queryParam, PageRequest.of(1, 1));

        // Bruno Souza and Maria Souza remain, sorted by name, so page index 1, the second page,
        // holds Maria alone while the total still counts both.
        assertEquals(List.of("Maria Souza"), page.getContent().stream().map(PessoaResource::getName).collect(Collectors.toList()));
        assertEquals(2, page.getTotalElements());
    }
}
