package org.anddev.andengine.entity;

/**
 * Stand-in for the engine's entity type (no renderer): the type that modifier listeners receive.
 */
public interface IEntity {
}
