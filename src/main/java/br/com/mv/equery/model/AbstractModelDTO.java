/*
 * Base for model classes; one static ModelMapper, shared by all instances, copies matching
 * properties between entities and resources.
 */
package br.com.mv.equery.model;

import org.modelmapper.ModelMapper;

public abstract class AbstractModelDTO {

    static final Integer EXCLUIDO_DEFAULT = 0;

    private static final ModelMapper modelMapper = new ModelMapper();

    public static <E, R> R convertToResource(E entity, Class<R> resource) {
        return modelMapper.map(entity, resource);
    }

    /**
     * Needs an instance, unlike convertToResource.
     */
    public <E, R> E convertToEntity(R resource, Class<E> entity) {
        return modelMapper.map(resource, entity);
    }
}
