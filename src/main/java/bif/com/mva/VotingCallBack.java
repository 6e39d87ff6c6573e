/*
 * Lets a list row report the member ID of the candidate just voted for.
 */
package bif.com.mva;

public interface VotingCallBack {
    public void OnVotingComplete(String memberId);

}
