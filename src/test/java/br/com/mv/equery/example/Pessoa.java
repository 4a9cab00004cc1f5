/*
 * Audited JPA entity the tests store and search; only id and name have accessors, while idade,
 * excluido, active, createAt and usuario are set through the constructor and reached by the
 * queries through their field names.
 */
package br.com.mv.equery.example;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The caller's audited entity; rows with excluido = 1 count as deleted.
 */
@Entity
@Audited
public class Pessoa {

    @Id
    @GeneratedValue
    private Long id;
    private String name;
    private Integer idade;
    private Integer excluido;
    private Boolean active;
    /**
     * A full timestamp keeps the time of day that the BETWEEN_DATE check depends on.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createAt;
    @ManyToOne
    private Usuario usuario;

    /**
     * JPA needs this no-argument constructor to build loaded rows.
     */
    public Pessoa() {
    }

    public Pessoa(String name, Integer idade, Integer excluido, Boolean active, Date createAt, Usuario usuario) {
        this.name = name;
        this.idade = idade;
        this.excluido = excluido;
        this.active = active;
        this.createAt = createAt;
        this.usuario = usuario;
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
