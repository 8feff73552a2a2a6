/*
 * Declares a single callback that receives the position of an item to open.
 */
package com.mivorio.dev648834.app796582;

public interface ItemClickListener {
    void openContent(int position);
}
