// Stand-in for me.kareluo.imaging (the "Imaging" editor, used as a source module and never published).
package me.kareluo.imaging.core.sticker;

/**
 * A view placed over the image that is drawn into it on save.
 */
public interface IMGSticker {
}
