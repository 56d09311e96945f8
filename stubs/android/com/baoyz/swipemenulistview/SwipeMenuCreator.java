// Stand-in for the outside library SwipeMenuListView (com.baoyz.swipemenulistview): only the members
// the app calls.
package com.baoyz.swipemenulistview;

/** Fills the menu of a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
