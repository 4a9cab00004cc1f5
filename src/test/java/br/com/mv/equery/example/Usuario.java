package br.com.mv.equery.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.envers.Audited;

/**
 * The caller's second entity, joined from Pessoa; inicio and fim bound a range.
 */
@Entity
@Audited
public class Usuario {

    @Id
    @GeneratedValue
    private Long id;
    private String login;
    private Integer inicio;
    private Integer fim;

    /**
     * JPA needs a no-argument constructor.
     */
    public Usuario() {
    }

    /**
     * inicio and fim are the columns compared in the JOIN_WITH_BETWEEN test.
     */
    public Usuario(String login, Integer inicio, Integer fim) {
        this.login = login;
        this.inicio = inicio;
        this.fim = fim;
    }
}
