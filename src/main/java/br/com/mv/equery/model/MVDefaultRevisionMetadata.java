/*
 * Immutable generic holder pairing an entity with the Spring Data revision type under which it was
 * recorded.
 */
package br.com.mv.equery.model;

import org.springframework.data.history.RevisionMetadata.RevisionType;

public final class MVDefaultRevisionMetadata<T> {

	private final T entity;
	private final RevisionType revisionType;

	/**
	 * Without a known type, falls back to RevisionType.UNKNOWN through the two-argument
	 * constructor.
	 */
	public MVDefaultRevisionMetadata(T entity) {
		this(entity, RevisionType.UNKNOWN);
	}

	public MVDefaultRevisionMetadata(T entity, RevisionType revisionType) {
		this.entity = entity;
		this.revisionType = revisionType;
	}

	public static <T> MVDefaultRevisionMetadata<T> of(T entity, RevisionType revisionType) {
		return new MVDefaultRevisionMetadata<>(entity, revisionType);
	}

	public T getEntity() {
		return entity;
	}

	public RevisionType getRevisionType() {
		return revisionType;
	}

}
