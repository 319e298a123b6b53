package media

/** The app's media playback as the video lead of an article page is given it (injected; nothing reads it yet). */
interface MediaController
