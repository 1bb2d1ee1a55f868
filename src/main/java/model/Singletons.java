/*
 * Holds two shared instances created eagerly, once, when the class initializes.
 */
package model;

public final class Singletons {
    public static final Singletons instance = new Singletons();
    public static final AdPlayerOwner defaultNode = new AdPlayerOwner();
}
