/*
 * An empty interface with no methods, usable only as a marker type.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

public interface PriorityOption {
}
