// Stand-in for the swipe action view library (me.thanel.swipeactionview), which the package registry does not serve.
// Written for this project: only what the app calls (InboxItemView, CheckoutCartItemView).
package me.thanel.swipeactionview;

/**
 * Told when the user has swiped a SwipeActionView far enough to one side.
 */
public interface SwipeGestureListener {

    /** The content was swiped to the left. Return true to slide it back, false to leave it open. */
    boolean onSwipedLeft(SwipeActionView swipeActionView);

    /** The content was swiped to the right. Return true to slide it back, false to leave it open. */
    boolean onSwipedRight(SwipeActionView swipeActionView);
}
