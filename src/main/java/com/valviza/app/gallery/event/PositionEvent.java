/*
 * Holds one page position, posted on the event bus when an image is clicked.
 */
package com.valviza.app.gallery.event;

public class PositionEvent {

    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
