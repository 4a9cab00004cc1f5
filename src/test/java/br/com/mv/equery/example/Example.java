package br.com.mv.equery.example;

import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import lombok.SneakyThrows;

/**
 * A caller of the library: an in-memory H2 database with a few Pessoa rows, searched with the
 * query parameters given as name=value arguments.
 */
public class Example {

    private static EntityManagerFactory database;

    /**
     * Opens the persistence unit once and stores the rows: revision 1 adds them all, revision 2
     * renames "Bruno" to "Bruno Souza".
     */
    @SneakyThrows
    public static synchronized EntityManagerFactory database() {
        if (database != null)
            return database;
        database = Persistence.createEntityManagerFactory("equery");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        EntityManager em = database.createEntityManager();
        em.getTransaction().begin();
        Usuario ana = new Usuario("ana", 1, 10);
        Usuario bia = new Usuario("bia", 20, 30);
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
        bruno.setName("Bruno Souza");
        em.getTransaction().commit();
        em.close();
        return database;
    }
}
