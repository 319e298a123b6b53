package controllers;

/** Makes the player play the audio track at an index of its track list. */
public interface AudioController {
    void setIndex(int index);
}
