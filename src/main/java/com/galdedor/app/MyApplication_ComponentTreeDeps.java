/*
 * Declares an empty final class that holds no members, state or behavior.
 */
package com.galdedor.app;

public final class MyApplication_ComponentTreeDeps {
}
