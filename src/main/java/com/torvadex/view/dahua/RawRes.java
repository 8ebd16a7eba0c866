/*
 * Two named int identifiers, beep and screenshot, holding consecutive values 2131623936 and
 * 2131623937.
 */
package com.torvadex.view.dahua;

public final class RawRes {
    public static final int beep = 2131623936;
    public static final int screenshot = 2131623937;
}
