/*
 * Two named int identifiers for menus, holding consecutive values 2131492864 and 2131492865.
 */
package com.torvadex.view.dahua;

public final class MenuRes {
    public static final int menu_dahua_position = 2131492864;
    public static final int menu_dahua_video = 2131492865;
}
