/*
 * Shows a MobileVote's results as a series of memos: the vote name, then for each item its name
 * and point, plus its memo and properties when it has them. A vote without items gives the name
 * followed by a fixed "item list no data" memo.
 */
package com.jallaria.mobile.mas;

import org.cydalor.mobile.vote.MobileVote;
import org.cydalor.mobile.vote.VoteItem;

public class MasVoteResultPage extends MasPage{ 
  private MobileVote mobileVote = null;

  public MasVoteResultPage(MobileVote mobileVote) {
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
        String name = item.getName();
        this.addMemo("name: "+name);
        this.addMemo("point: "+item.getPoint());
        if (item.hasMemo()){
          this.addMemo("memo: "+item.getMemo());
        }
        if (item.hasProperties()){
          // The properties appear in their default toString form rather than one line per key.
          this.addMemo(item.getProperties().toString());
        }
      }
    }
    else{
      this.addMemo("item list no data");
    }
  }
}
