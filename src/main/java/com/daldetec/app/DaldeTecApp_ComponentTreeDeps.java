/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package com.daldetec.app;

public final class DaldeTecApp_ComponentTreeDeps {
}
