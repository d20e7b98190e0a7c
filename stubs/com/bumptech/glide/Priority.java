// Stand-in for Glide's com.bumptech.glide.Priority (the order in which loads are started).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
