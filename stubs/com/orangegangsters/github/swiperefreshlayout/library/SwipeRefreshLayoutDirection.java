// Stand-in for the swipe-refresh library's direction (com.orangegangsters.github.swiperefreshlayout,
// the app's copy of the swipy library; the served swipy AAR has another package, no NONE and
// package-private views): which edge a pull refreshes from.
package com.orangegangsters.github.swiperefreshlayout.library;

public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH, NONE
}
