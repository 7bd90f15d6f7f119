// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.core;

public enum IMGMode {
    NONE, DOODLE, MOSAIC
}
