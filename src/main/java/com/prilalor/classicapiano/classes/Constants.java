package com.prilalor.classicapiano.classes;

/**
 * The 52 white keys of the piano, A0 to C8, and the black-key slot to the right of each. A type is
 * the note's semitone above C (C = 0 … B = 11); a slot without a black key holds -1.
 */
public class Constants {

    public static final int KEY_WHITE_TYPE[] = {
            9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0, 2, 4, 5, 7, 9, 11,
            0};

    public static final int KEY_BLACK_TYPE[] = {
            10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            1, 3, -1, 6, 8, 10, -1,
            -1};
}
