/*
 * Round-trips id and name through AbstractModelDTO: a PessoaResource becomes a new Pessoa and that
 * Pessoa becomes a new PessoaResource, each checked field by field.
 */
package br.com.mv.equery.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mv.equery.example.Pessoa;
import br.com.mv.equery.example.PessoaResource;

import org.junit.jupiter.api.Test;

class AbstractModelDTOTest {

    @Test
    void convertsBetweenEntityAndResource() {
        // The receiver is a blank instance; the values come from the argument.
        Pessoa pessoa = new PessoaResource().convertToEntity(new PessoaResource(7L, "Ana Lima"), Pessoa.class);
        assertEquals(7L, pessoa.getId());
        assertEquals("Ana Lima", pessoa.getName());

        PessoaResource resource = AbstractModelDTO.convertToResource(pessoa, PessoaResource.class);
        assertEquals(7L, resource.getId());
        assertEquals("Ana Lima", resource.getName());
    }
}
