package app.playerstate;

/**
 * Declaration order defines ordinal(); append new types to keep the existing ordinals.
 */
public enum StreamType
{
  /** Stream type is live */
  LIVE,

  /** Stream type is DVR */
  DVR,

  /** Stream type is video-on-demand */
  VOD,

  /** Stream type is Advertising */
  ADS,

  /** Stream type is unknown */
  UNKNOWN
}
