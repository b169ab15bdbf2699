package com.vexsoftware.votifier.model;

// Stand-in for Votifier's vote event.
public class VotifierEvent {
	/**
	 * Unlike Votifier's, this event extends no Bukkit Event and has no handler list.
	 */
	final Vote vote;

	public VotifierEvent(Vote vote) {
		this.vote = vote;
	}

	public Vote getVote() {
		return vote;
	}
}
