/*
 * Holds a single view-id constant of the lifecycle runtime's resource table.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131362415;
}
