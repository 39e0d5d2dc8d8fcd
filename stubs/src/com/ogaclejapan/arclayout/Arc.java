package com.ogaclejapan.arclayout;

/**
 * Stand-in for the ArcLayout library's arc (com.ogaclejapan.arclayout), which the registry does
 * not serve: where the arc's centre sits in the layout and which quarter of the circle it spans.
 * Angles are in degrees, clockwise from the positive x axis, with y growing downwards.
 */
public enum Arc {

    /** Centred on the bottom-right corner, from pointing left (180) to pointing up (270). */
    BOTTOM_RIGHT(180, 90);

    final int startAngle;
    final int sweepAngle;

    Arc(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }
}
