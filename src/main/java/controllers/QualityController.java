package controllers;

/** Makes the player play the quality level at an index of its level list. */
public interface QualityController {
    void setIndex(int index);
}
