package app.vote2

/**
 * The answers of one vote as name/value pairs, as the vote form sends them.
 */
typealias VoteInfo = List<vote.VoteParam>
