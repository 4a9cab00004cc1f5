/*
 * Builds and runs JPA criteria queries and Hibernate Envers revision queries for one entity type.
 * A caller creates it with init, sets the entity, result and audit classes with initWithClazzs,
 * adds SearchCriteria or AuditCriterion values (usually through the repository filters), and then
 * calls select, selectOne, findAllRevisions or findLastChangeRevision. The select methods turn the
 * collected criteria into one predicate through SearchOperationChain, and the paged select gets
 * its total from a separate count query. The revision methods read Envers history and map each row
 * to a resource of the audit class.
 */
package br.com.mv.equery.adapter.specification;

import br.com.mv.equery.model.AbstractModelDTO;
import br.com.mv.equery.model.MVDefaultRevisionMetadata;
import br.com.mv.equery.port.SearchCriteria;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CompoundSelection;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.envers.query.criteria.AuditCriterion;
import org.hibernate.envers.query.order.AuditOrder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.history.RevisionMetadata;
import org.springframework.data.history.RevisionSort;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public class AbstractCriteriaSpecification {

    private final EntityManager em;
    /**
     * Turned into predicates only when a select method runs, so criteria added after
     * initWithClazzs still apply.
     */
    private List<SearchCriteria> criterias = new ArrayList<>();
    private List<AuditCriterion> auditCriterias = new ArrayList<>();
    private List<String> orderByList = new ArrayList<>();
    /**
     * True joins the top-level predicates with AND, false with OR; grouped criteria are always
     * ORed among themselves first.
     */
    private boolean isConjunction = true;
    private Class entityClass;
    private Class resourceClass;
    private Class auditClass;
    private CriteriaBuilder builder;
    private CriteriaQuery query;
    private Root root;

    private AbstractCriteriaSpecification() {
        this.em = null;
    }

    private AbstractCriteriaSpecification(EntityManager em) {
        this.em = em;
    }

    public static AbstractCriteriaSpecification init(EntityManager em) {
        return new AbstractCriteriaSpecification(em);
    }

    public void add(SearchCriteria criteria) {
        criterias.add(criteria);
    }

    public void add(AuditCriterion criteria) {
        auditCriterias.add(criteria);
    }

    public void addAll(List<SearchCriteria> criterias) {
        criterias.forEach(this::add);
    }

    public void addAllAudit(List<AuditCriterion> criterias) {
        criterias.forEach(this::add);
    }

    /**
     * Criteria with groupIn set form one OR group, added as a single predicate beside the others.
     * Example: A plain, B and C grouped; with conjunction on the result is and(A, or(B, C)), with
     * it off or(A, or(B, C)). With no criteria, and() of nothing is true and matches every row,
     * while or() of nothing is false and matches none.
     */
    private <T> Predicate createPredicates(Root<T> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        List<Predicate> predicatesGroup = new ArrayList<>();
        getCriterias().forEach(criteria -> {
            Predicate predicate = SearchOperationChain.check(criteria).toPredicate(root, criteriaBuilder);
            if(criteria.groupIn()){
                predicatesGroup.add(predicate);
            }else{
                predicates.add(predicate);
            }
        });
        if(!predicatesGroup.isEmpty()){
            predicates.add(criteriaBuilder.or(predicatesGroup.toArray(new Predicate[0])));
        }
        if(isConjunction()){
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        }
        return criteriaBuilder.or(predicates.toArray(new Predicate[0]));
    }

    public <T> Page<T> select(CompoundSelection<T> compoundSelection, Pageable pageable) {
        Predicate predicate = createPredicates(root(), builder());
        CriteriaQuery<T> query = query();
        CriteriaQuery<T> select = query.select(compoundSelection).where(predicate);
        TypedQuery<T> typedQuery = em.createQuery(select);
        // Zero-based page offset: page 2 with size 20 starts at row 40.
        typedQuery.setFirstResult(pageable.getPageNumber() * pageable.getPageSize());
        typedQuery.setMaxResults(pageable.getPageSize());
        // The total comes from a second query with the same predicate, so the page reports all
        // matches, not just this slice.
        return new PageImpl<>(typedQuery.getResultList(), pageable, count(predicate));
    }

    public <T> Collection<T> select(CompoundSelection<T> compoundSelection) {
        Predicate predicate = createPredicates(root(), builder());
        CriteriaQuery<T> query = query();
        CriteriaQuery<T> select = query.select(compoundSelection).where(predicate);
        TypedQuery<T> typedQuery = em.createQuery(select);

        return typedQuery.getResultList();
    }

    public <T> Optional<T> selectOne(CompoundSelection<T> compoundSelection) {
        Predicate predicate = createPredicates(root(), builder());
        CriteriaQuery<T> query = query();
        CriteriaQuery<T> select = query.select(compoundSelection).where(predicate);
        TypedQuery<T> typedQuery = em.createQuery(select);

        // getSingleResult throws when there is no row or more than one, so the Optional is empty
        // only if the single row is null.
        return Optional.ofNullable(typedQuery.getSingleResult());
    }

    /**
     * Counts rows of entityClass from a fresh root, first replaying on it every join already made
     * on the main root, nested ones through recursiveSearch; join names are the decapitalized
     * model text, e.g. Unidade becomes unidade.
     */
    public <T> Long count(Predicate predicate) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
        Root<T> root = countQuery.from(entityClass);
        joins().forEach(tJoin -> {
            String joinName = Introspector.decapitalize(tJoin.getModel().toString());
            Join child = root.join(joinName, tJoin.getJoinType());
            recursiveSearch(child, tJoin.getJoins());
        });
        Expression<Long> countExpression = builder.count(root);
        countQuery.select(countExpression).where(predicate);

        return em.createQuery(countQuery).getSingleResult();
    }

    /**
     * Runs two Envers queries with the same audit criteria: one page of revisions ordered by
     * revision number, and a count of all matching revisions for the page total. Each row is an
     * array with the entity first and the revision type third, which QueryResult reads.
     */
    public <T> Page<MVDefaultRevisionMetadata<T>> findAllRevisions(Pageable pageable) {
        AuditOrder sorting = sorting(pageable);
        AuditQuery auditQuery = this.auditQuery()
                .addOrder(sorting)
                .setFirstResult((int) pageable.getOffset())
                .setMaxResults(pageable.getPageSize());
        AuditQuery countQuery = this.auditQuery()
                .addProjection(AuditEntity.revisionNumber().count());
        // Both queries get the same list, so the total matches what the paged query can return.
        auditCriterias.forEach(auditQuery::add);
        auditCriterias.forEach(countQuery::add);
        List<Object[]> resultList = auditQuery.getResultList();
        Long count = (Long) countQuery.getSingleResult();
        List<MVDefaultRevisionMetadata<T>> revisions = new ArrayList<>();

        for (Object[] singleResult : resultList) {
            QueryResult queryResult = new QueryResult(singleResult, this.auditClass);
            revisions.add(this.createRevision(queryResult));
        }
        return new PageImpl<>(revisions, pageable, count);
    }

    /**
     * Takes the single newest revision by the revision entity's timestamp; the audit criteria are
     * not applied here, and no revisions gives an empty Optional.
     */
    public <T> Optional<MVDefaultRevisionMetadata<T>> findLastChangeRevision() {
        List<Object[]> singleResult = this
                .auditQuery()
                .addOrder(AuditEntity.revisionProperty("timestamp").desc())
                .setMaxResults(1)
                .getResultList();
        if (singleResult.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(createRevision(new QueryResult(singleResult.get(0), this.auditClass)));
    }

    /**
     * Walks nested joins depth first, mirroring each on the new parent join with the same join
     * type.
     */
    private <T> void recursiveSearch(Join root, Set<? extends Join<?, ?>> joins) {
        joins.forEach(tJoin -> {
            String entityName = Introspector.decapitalize(tJoin.getModel().toString());
            Join child = root.join(entityName, tJoin.getJoinType());
            if (!tJoin.getJoins().isEmpty()) {
                recursiveSearch(child, tJoin.getJoins());
            }
        });
    }

    private <T> MVDefaultRevisionMetadata<T> createRevision(QueryResult<T> queryResult) {
        return (MVDefaultRevisionMetadata<T>) queryResult.createRevisionMetadata();
    }

    /**
     * Only the direction of the sort is used: descending orders by revision number descending,
     * anything else ascending.
     */
    private AuditOrder sorting(Pageable pageable) {
        return RevisionSort.getRevisionDirection(pageable.getSort()).isDescending() ?
                AuditEntity.revisionNumber().desc() :
                AuditEntity.revisionNumber().asc();
    }

    /**
     * The first false asks for full rows (entity, revision entity, revision type) instead of
     * entities alone; the second leaves out revisions that deleted the entity.
     */
    private AuditQuery auditQuery() {
        return AuditReaderFactory
                .get(this.em)
                .createQuery()
                .forRevisionsOfEntity(entityClass, false, false);
    }

    public Root root() {
        return this.root;
    }

    public <T> Set<Join<T, ?>> joins() {
        return root.getJoins();
    }

    public CriteriaQuery query() {
        return this.query;
    }

    public CriteriaBuilder builder() {
        return this.builder;
    }

    /**
     * Replaces any existing ordering with ascending order on each named attribute of root, in list
     * order; an empty list leaves the query unordered.
     */
    public void defaultOrderBy() {
        query().orderBy(
                getOrderByList()
                        .stream()
                        .map(item -> builder().asc(root().get(item)))
                        .collect(Collectors.toList())
        );
    }

    /**
     * Must run before any select, join or ordering call, since builder, query and root stay null
     * until here. The query's result type is the resource class, while its root is the entity
     * class.
     */
    public <T, U, A> AbstractCriteriaSpecification initWithClazzs(Class<T> entity, Class<U> resource, Class<A> audit) {
        this.entityClass = entity;
        this.resourceClass = resource;
        this.auditClass = audit;
        this.builder = this.em.getCriteriaBuilder();
        this.query = this.builder.createQuery(resource);
        this.root = this.query.from(entity);
        return this;
    }

    public EntityManager getEm() {
        return em;
    }

    public List<SearchCriteria> getCriterias() {
        return criterias;
    }

    public List<AuditCriterion> getAuditCriterias() {
        return auditCriterias;
    }

    public List<String> getOrderByList() {
        return orderByList;
    }

    public boolean isConjunction() {
        return isConjunction;
    }

    public Class getEntityClass() {
        return entityClass;
    }

    public Class getResourceClass() {
        return resourceClass;
    }

    public Class getAuditClass() {
        return auditClass;
    }

    public CriteriaBuilder getBuilder() {
        return builder;
    }

    public CriteriaQuery getQuery() {
        return query;
    }

    public Root getRoot() {
        return root;
    }

    public void setCriterias(List<SearchCriteria> criterias) {
        this.criterias = criterias;
    }

    public void setAuditCriterias(List<AuditCriterion> auditCriterias) {
        this.auditCriterias = auditCriterias;
    }

    public void setOrderByList(List<String> orderByList) {
        this.orderByList = orderByList;
    }

    public void setConjunction(boolean isConjunction) {
        this.isConjunction = isConjunction;
    }

    public void setEntityClass(Class entityClass) {
        this.entityClass = entityClass;
    }

    public void setResourceClass(Class resourceClass) {
        this.resourceClass = resourceClass;
    }

    public void setAuditClass(Class auditClass) {
        this.auditClass = auditClass;
    }

    public void setBuilder(CriteriaBuilder builder) {
        this.builder = builder;
    }

    public void setQuery(CriteriaQuery query) {
        this.query = query;
    }

    public void setRoot(Root root) {
        this.root = root;
    }

    /**
     * Wraps one Envers revision row and converts it to the metadata returned by the revision
     * methods.
     */
    static class QueryResult<T> {
        private final T entity;
        private final RevisionMetadata.RevisionType revisionType;
        private final Class auditClass;

        QueryResult(Object[] data, Class auditClass) {
            this.entity = (T) data[0];
            // Index 1 holds the revision entity and is not read.
            this.revisionType = convertRevisionType((RevisionType)data[2]);
            this.auditClass = auditClass;
        }

        MVDefaultRevisionMetadata createRevisionMetadata() {
            // The entity is converted to the audit class through AbstractModelDTO before being
            // paired with its revision type.
            return MVDefaultRevisionMetadata.of(AbstractModelDTO.convertToResource(entity, this.auditClass), revisionType);
        }

        /**
         * Maps Envers ADD, MOD and DEL to Spring Data INSERT, UPDATE and DELETE; any other value
         * becomes UNKNOWN.
         */
        private static RevisionMetadata.RevisionType convertRevisionType(RevisionType datum) {
            switch(datum) {
                case ADD:
                    return RevisionMetadata.RevisionType.INSERT;
                case MOD:
                    return RevisionMetadata.RevisionType.UPDATE;
                case DEL:
                    return RevisionMetadata.RevisionType.DELETE;
                default:
                    return RevisionMetadata.RevisionType.UNKNOWN;
            }
        }
    }
}
