package app.playerstate;

/**
 * Declaration order defines ordinal(); append new states to keep the existing ordinals.
 */
public enum ConnectionState
{
  /** Connection currently connecting */
  CONNECTING,

  /** Connection currently connected */
  CONNECTED,

  /** Connection in error state */
  ERROR,

  /** Connection currently disconnected */
  DISCONNECTED
}
