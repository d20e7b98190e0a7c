// Stand-in for Glide's Priority under the short name the app's adapters import
// (com.bumptech.glide.Iu4e28iL).
package com.bumptech.glide;

public enum Iu4e28iL {
    IMMEDIATE, HIGH, NORMAL, LOW
}
