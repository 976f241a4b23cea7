package me.galririx.customcreatures.creatureattributes;

import me.galririx.customcreatures.ApplicableData;

/**
 * A simple marker interface that denotes that this data
 * can be and probably wants to be used on entities.
 *
 * Extends {@link ApplicableData}.
 */
public interface ApplicableAttribute extends ApplicableData {
}
