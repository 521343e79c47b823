/*
 * Builds a two-item vote and casts three votes from different phone numbers. A fourth vote, from a
 * number that already voted, must throw AlreadyVoteException and must not be counted.
 */
package org.cydalor.mobile.vote;

import static org.junit.Assert.*;

import com.jallaria.mobile.mas.MasVotePage;
import com.jallaria.mobile.mas.MasVoteResultPage;

import org.junit.Test;

/**
 * a vote and its pages: each subscriber votes once, the result page shows the counts.
 */
public class MobileVoteTest {

	@Test(timeout = 10000)
	public void votesOnceAndShowsCounts() throws Exception {
		MobileVote vote = new MobileVote("공연 투표");
		vote.addVoteItem(new VoteItem("길건", "10월12일 토요일 3시", null));
		vote.addVoteItem(new VoteItem("리쌍"));
		// The vote page holds one element per item plus one more, so two items give a size of 3.
		assertEquals(2, new MasVotePage(vote).getAll().size() - 1);
		vote.voteOnce(0, "01012345678");
		vote.voteOnce(0, "01087654321");
		vote.voteOnce(1, "01011112222");
		try {
			vote.voteOnce(1, "01012345678");
			fail("voted twice");
		} catch (AlreadyVoteException e) {
		}
		String result = new MasVoteResultPage(vote).getAll().toString();
		// The memo given with the first item shows on the result page, and the rejected vote
		// leaves the second item at 1.
		assertTrue(result, result.contains("name: 길건, point: 2, memo: 10월12일 토요일 3시, name: 리쌍, point: 1"));
	}
}
