package org.cydalor.mobile.vote;

import java.util.ArrayList;

/**
 * VOC 패턴에 입각하여 Subscriber Object가 투표한 내용을 보관합니다.
 * Subsrciber는 여러가지 아이템 중 하나에 대해 VOTE를 할수 있습니다.
 * 
 * 가장 단순한...투표지와 다를게 없습니다. 최후의 결과를 보려면 VoteItem 
 * 객체에 대한 배열을 생성한후 각각 조사하면 됩니다. 
 * 
 *
 * <code>
 *  MobileVote concert = new MobileVote();
 *  
 *  VoteItem item1 = new VoteItem("길건","10월12일 토요일 3시 KBS Arena", null);
 *  concert.addVoteItem(item1);
 *
 *  VoteItem item2 = new VoteItem("리쌍","...", null);
 *  concert.addVoteItem(item2);
 *   
 *  concert.vote(0);
 *  concert.vote(0);
 *  concert.vote(1);
 *  
 *  VoteItem[] items = concert.getVoteItems();
 *  
 *  for(VoteItem item : items) {
 *      System.out.println("Name : " + item.getName());
 *      System.out.println("Point : " + item.getPoint());
 *      System.out.println("Memo : " + item.getMemo());
 *  }
 *
 * </code>
 *
 * 
 */
public class MobileVote {
    String name = null;
    ArrayList list = new ArrayList();
    ArrayList subscriberIds = new ArrayList();
    String masterSubscriberId = null;
    /**
     * MobileVote 객체를 생성합니다.
     */
    public MobileVote() {
    }
    
    /**
     * MobileVote객체를 생성합니다.
     * @param name - 투표지의 이름
     */
    public MobileVote(String name) {
        this.name = name;
    }
    
    /**
     * MasterSubcriberId가 존재하고 maseterSubscriberId의 값과
     * String.equals로 비교하여 일치하면 true
     * @param maseterSubscriberId
     * @return 일치하면 true
     */
    public boolean isMasterSubscriberId(String maseterSubscriberId) {
        if(hasMasterSubscriberId()) {
            if(this.masterSubscriberId.equals(maseterSubscriberId))	return true;
            else return false;
        }
        else return false;
    }
    
    /**
     * 관리자가 지정되었는지 검사합니다.
     * @return 지정되어 있으면 true
     */
    public boolean hasMasterSubscriberId() {
        // An empty string counts as no master, so isMasterSubscriberId then returns false for any
        // argument.
        if(this.masterSubscriberId != null && ! this.masterSubscriberId.equals("")) return true;
        else return false;
    }
    
    /**
     * 투표지의 이름이 설정되어 있는지 검사합니다.
     * @return - 있을경우 true 없을경우 false
     */
    public boolean hasName() {
        if(this.name != null && ! this.name.equals("")) return true;
        else return false;
    }
    
    /**
     * 투표한 선택을 추가합니다. 
     * 즉 선택할 자리를 만드는 셈입니다.
     * @param item - VoteItem 객체
     */
    public void addVoteItem(VoteItem item) {
        this.list.add(item);
    }
    
    /**
     * 등록된 VoteItem을 vote 후보리스트에서 제거합니다.
     * @param item - 등록된 VoteItem object
     */
    public void removeVoteItem(VoteItem item) {
        // Removing shifts every later item down one index, so positions passed to vote and
        // voteOnce then point at different items. Recorded subscriber ids are kept.
        this.list.remove(item);
    }
    
    /**
     * VoteItem이 저장된 배열을 얻어옵니다.
     * @return VoteItem 배열
     */
    public VoteItem[] getVoteItems() {
        // Each call builds a new array, but its elements are the same VoteItem objects, so voting
        // through them changes this ballot. An empty list gives a zero-length array.
        int p = list.size();
        VoteItem[] item = new VoteItem[p];
        for(int i = 0; i < p; i++) item[i] = (VoteItem)list.get(i);
        return item;
    }
    
    /**
     * 등록된 VoteItem의 수를 얻어옵니다.
     * @return 리스트의 수
     */
    public int getVoteItemSize() {
        return list.size();
    }
    
    /**
     * Vote항목이 1개이상 들어있는지 검사합니다.
     * @return 존재하면 true
     */
    public boolean hasVoteItems() {
        int p = list.size();
        if(p > 0) return true;
        return false;
    }
    
    /**
     * 원하는 VoteItem객체를 반환합니다.
     * @param point - VoteItem 객체의 위치 (참조)
     * @return VoteItem 객체
     */
    public VoteItem getVoteItem(int point) {
        return (VoteItem)list.get(point);
    }
    
    /**
     * 등록된 VoteItem 객체의 point 위치를 알아와서 
     * VoteItem에 저장된 member 변수 point 의 값을
     * 1올려줍니다. (++)
     * @param pos - 선택할 항목의 위치 (참조) 
     */
    public void vote(int pos) {
        // A pos outside 0 to size-1 throws IndexOutOfBoundsException from list.get; the null check
        // only skips a null entry added through addVoteItem.
        VoteItem item = getVoteItem(pos);
        if(item != null)item.vote();
    }
    
    /**
     * 특정 subscriberId로 부터
     * 1번 이상 투표하였을 경우 이를 막습니다.
     * 
     * @param pos
     * @param subscriberId
     * @throws AlreadyVoteException
     */
    public void voteOnce(int pos, String subscriberId)  throws AlreadyVoteException{
        // Ids are recorded only after the vote succeeds, so a bad pos throws before the id is
        // stored and that subscriber can try again. Ids match by equals; a null id is stored like
        // any other, so a second call with null is refused.
        if(this.subscriberIds.contains(subscriberId)) throw new AlreadyVoteException();
        else {
            vote(pos);
            this.subscriberIds.add(subscriberId);
        }
    }
    
    /**
     * MasterSubscriberId를 얻어옵니다.
     * @return 지정된 MasterSubscriberId
     */
    public String getMasterSubscriberId() {
        return masterSubscriberId;
    }
    
    /**
     * MasterSubscriberId를 지정합니다.
     * @param masterSubscriberId
     */
    public void setMasterSubscriberId(String masterSubscriberId) {
        this.masterSubscriberId = masterSubscriberId;
    }
    
    /**
     * MobileVote의 이름을 얻어옵니다.
     * @return 등록된 이름
     */
    public String getName() {
        return name;
    }
    
    /**
     * Vote의 이름을 지정합니다.
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
}
