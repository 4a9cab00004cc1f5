/*
 * Data a search returns for each Pessoa; the (id, name) constructor is the one the criteria
 * construct selections call, and AbstractModelDTO supplies the conversion to and from Pessoa.
 */
package br.com.mv.equery.example;

import br.com.mv.equery.model.AbstractModelDTO;

/**
 * The caller's resource: what a search returns for each Pessoa.
 */
public class PessoaResource extends AbstractModelDTO {

    private Long id;
    private String name;

    public PessoaResource() {
    }

    public PessoaResource(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
