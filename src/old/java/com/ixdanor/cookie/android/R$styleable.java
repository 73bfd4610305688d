/*
 * Lists the attribute ids of the MainOperateButton styleable as an int array.
 */
package com.ixdanor.cookie.android;

public final class R$styleable {
    public static final int[] MainOperateButton = {2130969374, 2130969379, 2130969432, 2130969684, 2130969685, 2130969687, 2130969690, 2130969691, 2130969693};
}
