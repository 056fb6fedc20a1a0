/*
 * Empty class with no members; it carries no state or behaviour.
 */
package ru.galranix.specialist;

public final class GalraNixApp_ComponentTreeDeps {
}
