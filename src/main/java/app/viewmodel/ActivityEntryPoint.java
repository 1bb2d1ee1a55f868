/*
 * Entry-point interface extending ViewModelEntryPoint and adding no members.
 */
package app.viewmodel;

public interface ActivityEntryPoint extends ViewModelEntryPoint {
}
