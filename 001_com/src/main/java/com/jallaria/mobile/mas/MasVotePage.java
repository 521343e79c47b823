/*
 * Turns a MobileVote into a selection page. The page starts with a memo holding the vote's name,
 * then has one SimplePage per vote item; each SimplePage's text says the item was chosen, and its
 * parameters carry the item's zero-based position as "index". A vote with no items gives only a
 * fixed notice.
 */
package com.jallaria.mobile.mas;

import java.util.Properties;

import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.vote.MobileVote;
import org.cydalor.mobile.vote.VoteItem;

public class MasVotePage extends MasPage {
  
  private MobileVote mobileVote = null;

  public MasVotePage(MobileVote mobileVote) {
    this.mobileVote = mobileVote;
    init();
  }
  
  private void init(){
    this.addMemo(mobileVote.getName());
    if (mobileVote.hasVoteItems()){
      int size = mobileVote.getVoteItemSize();
      VoteItem [] list = mobileVote.getVoteItems();
      for (int i = 0; i < size; i++){
        VoteItem item = list[i];
        SimplePage sp = new SimplePage(item.getName(), item.getName()+"을 선택했습니다.");
        Properties params = new Properties();
        // The position identifies the choice, not the name; for example, the third item sends
        // index "2".
        params.put("index", String.valueOf(i));
        sp.setParameters(params);
        this.addSimplePage(sp);
      }
    }
    else{
      this.addMemo("item list no data");
    }
  }
}
