package app.owner

/** Whoever a session token belongs to; its holders read no members of it. */
interface SessionOwner
