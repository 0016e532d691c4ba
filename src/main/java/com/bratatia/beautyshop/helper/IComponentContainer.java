/*
 * Registers and removes lifecycle components held by a container.
 */
package com.bratatia.beautyshop.helper;

public interface IComponentContainer {
    void addComponent(LifeCycleComponent component);
    void removeComponent(LifeCycleComponent component);
}
