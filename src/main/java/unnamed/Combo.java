/*
 * Recognises card combinations in a hand held as up to 20 card ids in slots. A card id packs suit
 * and value as decimal digits: suitOf and valueOf split them, and rankOf turns the pair into one
 * comparison rank. sortCards orders ids by that rank. detectCombo then classifies a sorted
 * selection into a Progress that carries count, power, rank, name and the slot index of each card,
 * found by indexOfSlot. releaseCards empties the slots of played cards through the owner Table.
 * The static lastName is shared by all instances and holds the name of the latest match.
 */
package unnamed;

public class Combo{
	public int type;
	public String name;
	public boolean selected;
	public int level;
	/**
	 * Set through setOwner. releaseCards reads owner.cards, so the owner must be set before any
	 * cards are released.
	 */
	Table owner;
	public int count;
	/**
	 * Card ids of the hand, where 0 marks an empty slot. releaseCards writes these zeros, and
	 * sortCards trims them from the end.
	 */
	public	int[]slots=new int[20];
	protected	int[]counts={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	public boolean enabled=true;
	public Progress[]hands=new Progress[20];
	public int[]values=new int[20];
	/**
	 * Highest index of the 20-entry arrays.
	 */
	public int maxIndex=19;
	public 	int[]weights=new int[20];
	public int turn;
	public boolean finished;
	
	public int bidA,bidB,bidC;
	public static String lastName="";
	
	public Combo(String name, int level){
		this.name=name;
		this.level=level;
	}
	
	public final void setOwner(Table owner){
		this.owner=owner;
	}
	
	/**
	 * The base versions of chooseBid, reset and buildHand do nothing and return 0 or null. They
	 * are not final, so a subclass can replace them.
	 */
	public int chooseBid( int[]flags) {
						return 0;
	}
	public void reset(){
	}
	public Progress buildHand( int[]bestCards) {
						return null;
	}

	/**
	 * Recognises a played set of cards and returns null if it forms no combination. The cards are
	 * expected in ascending rank order, as sortCards produces, because every check compares
	 * neighbouring positions. cardCount holds the card count, rank holds the rank used for
	 * comparison, and history holds each card's index in slots. Every match also records its name
	 * in the static lastName.
	 */
	public final Progress detectCombo( int[]cardIds) {
        if (cardIds.length == 1){
            Progress c = new Progress();
            c.cardCount = 1;
            c.power = 1;
            // For example, id 37 splits into suit 3 and value 7, which gives rank 5.
            c.rank = rankOf(suitOf(cardIds[0]), valueOf(cardIds[0]));
            c.name = "\u5355\u5f20";
            lastName=c.name;
            c.history = new int[c.cardCount];
            // history entries come from indexOfSlot, so every id in cardIds must be present in
            // slots; a repeated id maps to the same first slot.
            c.history[0] = indexOfSlot(cardIds[0]);
            return c;
        } else if (cardIds.length == 2) {
            // Two suit-0 cards form a special pair. power is 3 and rank is left at its default.
            if (suitOf(cardIds[0]) == 0 && (suitOf(cardIds[1]) == 0)) {
                Progress c = new Progress();
                c.cardCount = 2;
                c.power = 3;
                c.name = "\u706b\u7bad";
                lastName=c.name;
                c.history = new int[c.cardCount];
                c.history[0] = indexOfSlot(cardIds[0]);
                c.history[1] = indexOfSlot(cardIds[1]);
              
                return c;
            } else if(rankOf(suitOf(cardIds[0]), valueOf(cardIds[0])) == rankOf(suitOf(cardIds[1]), valueOf(cardIds[1]))) {
                Progress c = new Progress();
                c.cardCount = 2;
                c.power = 1;
                c.rank = rankOf(suitOf(cardIds[0]), valueOf(cardIds[0]));
                c.name = "\u5bf9\u724c";
                lastName=c.name;
                c.history = new int[c.cardCount];
                c.history[0] = indexOfSlot(cardIds[0]);
                c.history[1] = indexOfSlot(cardIds[1]);
               
                return c;
            } else {
                return null;
            }
        } else if (cardIds.length == 3) {
            
            // All three ranks must be equal; sorted input makes checking neighbours enough.
            if ((rankOf(suitOf(cardIds[0]), valueOf(cardIds[0])) == rankOf(suitOf(cardIds[1]), valueOf(cardIds[1]))) && (rankOf(suitOf(cardIds[1]), valueOf(cardIds[1])) == rankOf(suitOf(cardIds[2]), valueOf(cardIds[2])))) {
                Progress c = new Progress();
                c.cardCount = 3;
                c.power = 1;
                c.rank = rankOf(suitOf(cardIds[0]), valueOf(cardIds[0]));
                c.name = "\u4e09\u5f20\u724c";
                lastName=c.name;
                c.history = new int[c.cardCount];
                c.history[0] = indexOfSlot(cardIds[0]);
                c.history[1] = indexOfSlot(cardIds[1]);
                c.history[2] = indexOfSlot(cardIds[2]);
                return c;
            } else {
                return null;
            }
        } else if (cardIds.length == 4) {
            // This four-card case compares values, not ranks, and requires every suit to be at
            // least 1, which keeps suit-0 cards out. power 2 marks the result.
            if ((valueOf(cardIds[0]) == valueOf(cardIds[1])) &&
                    (valueOf(cardIds[1]) == valueOf(cardIds[2])) && (valueOf(cardIds[2]) == valueOf(cardIds[3]))) {
                if ((suitOf(cardIds[0]) >= 1) && (suitOf(cardIds[1]) >= 1)
                        && (suitOf(cardIds[2]) >= 1) && (suitOf(cardIds[3]) >= 1)) {
                    Progress c = new Progress();
                    c.cardCount = 4;
                    c.power = 2;
                    c.rank = rankOf(suitOf(cardIds[0]), valueOf(cardIds[0]));
                    c.name = "\u70b8\u5f39";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    c.history[0] = indexOfSlot(cardIds[0]);
                    c.history[1] = indexOfSlot(cardIds[1]);
                    c.history[2] = indexOfSlot(cardIds[2]);
                    c.history[3] = indexOfSlot(cardIds[3]);
                    return c;
                }
            } else {
                int[] v = new int[4];
                for(int i =0;i<4;i++){
                    v[i] = rankOf(suitOf(cardIds[i]), valueOf(cardIds[i]));
                }
                // The triple sits either at positions 1 to 3 or at 0 to 2. Index 2 is inside the
                // triple in both cases, so it supplies rank.
                if (((v[1] == v[2]) && (v[2] == v[3])) || ((v[1] == v[2]) && (v[2] == v[0]))) {
                    
                    Progress c = new Progress();
                    c.cardCount = 4;
                    c.power = 1;
                    c.rank = rankOf(suitOf(cardIds[2]), valueOf(cardIds[2]));
                    c.name = "\u4e09\u5e26\u4e00";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    c.history[0] = indexOfSlot(cardIds[0]);
                    c.history[1] = indexOfSlot(cardIds[1]);
                    c.history[2] = indexOfSlot(cardIds[2]);
                    c.history[3] = indexOfSlot(cardIds[3]);
                    return c;               
                }
            }
           
            return null;
        } else if (cardIds.length == 5) {
            int[] v = new int[5];
            int[] e = new int [5];
            for (int i = 0; i < 5; i++) {
                v[i] = valueOf(cardIds[i]);
                e[i] = rankOf(suitOf(cardIds[i]), v[i]);
            }
            
            // Accepts a triple then a pair, or a pair then a triple. Index 2 lies in the triple
            // either way, so it supplies rank. For example, ranks 4,4,9,9,9 match the second form
            // and give rank 9.
            if (((e[0] == e[1]) && (e[1] == e[2])) && (e[3] == e[4])
                    || ((e[2] == e[3]) && (e[3] == e[4])) && (e[0] == e[1])) {
                Progress c = new Progress();
                c.cardCount = 5;
                c.power = 1;
                c.rank = rankOf(suitOf(cardIds[2]), valueOf(cardIds[2]));
                c.name = "\u4e09\u5e26\u4e8c";
                lastName=c.name;
                c.history = new int[c.cardCount];
                c.history[0] = indexOfSlot(cardIds[0]);
                c.history[1] = indexOfSlot(cardIds[1]);
                c.history[2] = indexOfSlot(cardIds[2]);
                c.history[3] = indexOfSlot(cardIds[3]);
                c.history[4] = indexOfSlot(cardIds[4]);
                return c;
            } else if (isRunEligible(cardIds) && ((e[0] + 1) == e[1]) && ((e[1] + 1) == e[2]) && ((e[2] + 1) == e[3]) && ((e[3] + 1) == e[4])) {
                
                Progress c = new Progress();
                c.cardCount = 5;
                c.power = 1;
                c.rank = rankOf(suitOf(cardIds[4]), valueOf(cardIds[4]));
                c.name = "\u5355\u987a";
                lastName=c.name;
                c.history = new int[c.cardCount];
                c.history[0] = indexOfSlot(cardIds[0]);
                c.history[1] = indexOfSlot(cardIds[1]);
                c.history[2] = indexOfSlot(cardIds[2]);
                c.history[3] = indexOfSlot(cardIds[3]);
                c.history[4] = indexOfSlot(cardIds[4]);
                return c;
            }
   
            return null;
        } else if (cardIds.length > 5) {
            int[] v = new int[cardIds.length];
            int[] e = new int[cardIds.length];
            for (int i = 0; i < cardIds.length; i++) {
                v[i] = valueOf(cardIds[i]);
                e[i] = rankOf(suitOf(cardIds[i]), v[i]);
            }
            // Straights, pair runs and triple runs are tried only on eligible selections. A
            // selection with a suit-0 card or a value 2 can reach only the four-with-two check
            // below, because the airplane checks also go through isTripleRun.
            if (isRunEligible(cardIds)) {
                boolean is = true;
                for (int i = 0; i < cardIds.length -1; i++) {
                    if((e[i] + 1) != e[i+1]){
                        is =false;
                        break;
                    }
                }
                // A plain straight of any length above five, ranked by its highest card.
                if (is) {
                    Progress c = new Progress();
                    c.cardCount = cardIds.length;
                    c.power = 1;
                    c.rank = rankOf(suitOf(cardIds[cardIds.length-1]), valueOf(cardIds[cardIds.length-1]));
                   
                    c.name = "\u5355\u987a";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    for(int i =0;i<cardIds.length;i++){
                        c.history[i] = indexOfSlot(cardIds[i]);
                    }
                    return c;
                }
                is = true;
                if (isRunEligible(cardIds)) {
                    int[] tv = new int[cardIds.length];
                    int[] te = new int[cardIds.length];
                    for(int i =0;i<cardIds.length;i++){
                        tv[i] = valueOf(cardIds[i]);
                        te[i] = rankOf(suitOf(cardIds[i]), tv[i]);
                    }
                    // Cards must come in pairs of equal rank, each pair one rank above the
                    // previous one. For example, ranks 3,3,4,4,5,5 pass, while odd lengths never
                    // do. The test on i + 2 skips the rise check for the last pair.
                    if(cardIds.length % 2 == 0){
                        for(int i =0 ;i<cardIds.length;i+=2){
                            if(!(te[i] == te[i+1] && (i + 2 == cardIds.length || (te[i] + 1) == te[i+2]))){
                                is = false ;
                            }
                        }
                    }else{
                        is = false;
                    }
                }
                if (is) {
                    Progress c = new Progress();
                    c.cardCount = cardIds.length;
                    c.power = 1;
                    c.rank = rankOf(suitOf(cardIds[cardIds.length-1]), valueOf(cardIds[cardIds.length-1]));
                    
                    c.name = "\u53cc\u987a";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    for(int i =0;i<cardIds.length;i++){
                        c.history[i] = indexOfSlot(cardIds[i]);
                    }
                   
                    return c;
                }
                // Tried last among the runs, so it only sees selections that failed both the
                // straight and the pair-run tests.
                if (isTripleRun(cardIds)) {
                    Progress c = new Progress();
                    c.cardCount = cardIds.length;
                    c.power = 1;
                    c.rank = rankOf(suitOf(cardIds[cardIds.length-1]), valueOf(cardIds[cardIds.length-1]));
                    
                    c.name = "\u4e09\u987a";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    for(int i =0;i<cardIds.length;i++){
                        c.history[i] = indexOfSlot(cardIds[i]);
                    }
                    return c;
                }
            }
            if (cardIds.length >= 8) {
                for (int i = 2; i <= 4; i++) {
                    // A length of 4i means i triples plus i single kickers (8, 12 or 16 cards). A
                    // length of 5i means i triples plus i pairs (10, 15 or 20 cards).
                    if (cardIds.length == (i * 3 + i)) {
                        // triples with single kickers: try each window of consecutive triples
                        int[] s = new int[cardIds.length -i];
                        // Each k starts a window of 3i consecutive sorted cards. k runs from 0 to
                        // i, so the i leftover cards can sit before the window, after it or on
                        // both sides. The kickers themselves are not checked. For example, ranks
                        // 2,5,5,5,6,6,6,9 fail at k = 0 and match at k = 1 (indices 1 to 6),
                        // giving rank 6.
                        for (int k = 0; k <= i; k++) {
                            int h = 0;
                            for (int j = k; j < s.length + k; j++) {
                                s[h] = cardIds[j];
                                h++;
                            }
                            if (isTripleRun(s)) {
                                Progress c = new Progress();
                                c.cardCount = cardIds.length ;
                                c.power = 1;
                                c.rank = rankOf(suitOf(s[s.length-1]), valueOf(s[s.length-1]));
                               
                                c.name = "\u98de\u673a\u5e26\u7fc5\u8180";
                                lastName=c.name;
                                c.history = new int[c.cardCount];
                                for(int j =0;j<cardIds.length;j++){
                                    c.history[j] = indexOfSlot(cardIds[j]);
                                }
                              
                                return c;
                            }
                        }
                        
                    } else if (cardIds.length == (i * 3 + i * 2)) {
                        // triples with pair kickers: the cards outside the window must form pairs
                        int[] s = new int[cardIds.length - i * 2];
                        // k steps by 2 so the leftover cards split into whole pairs on each side.
                        // The first loop below checks the pairs before the window and the second
                        // checks those after it, starting at k + 3i. For example, ranks
                        // 1,1,4,4,4,5,5,5,9,9 fail at k = 0 and pass at k = 2 with pairs (1,1) and
                        // (9,9), giving rank 5.
                        for (int k = 0; k <= i * 2; k += 2) {
                            boolean is =  true;
                            int h = 0;
                            for (int j = k; j < s.length + k; j++) {
                                s[h] = cardIds[j];
                                h++;
                            }
                            for (int a = 0; a < k; a+=2) {
                                if (!(rankOf(suitOf(cardIds[a]), valueOf(cardIds[a])) == rankOf(suitOf(cardIds[a+1]), valueOf(cardIds[a+1])))) {
                                    is = false;
                                    break;
                                }
                            }
                            for (int a = cardIds.length - i * 2 + k; a < cardIds.length; a+=2) {
                                if (!(is && rankOf(suitOf(cardIds[a]), valueOf(cardIds[a])) == rankOf(suitOf(cardIds[a+1]), valueOf(cardIds[a+1])))) {
                                    is = false;
                                    break;
                                }
                            }
                            if(isTripleRun(s) && is){
                                Progress c = new Progress();
                                c.cardCount = cardIds.length;
                                c.power = 1;
                                c.rank = rankOf(suitOf(s[s.length-1]), valueOf(s[s.length-1]));
                                
                                c.name = "\u98de\u673a\u5e26\u7fc5\u8180";
                                lastName=c.name;
                                c.history = new int[c.cardCount];
                                for(int j =0;j<cardIds.length;j++){
                                    c.history[j] = indexOfSlot(cardIds[j]);
                                }
                                return c;
                            }
                        }
                    }
                }
            }
            // Reached only after the run and airplane checks fail, so an 8-card selection that
            // fits both shapes is named as an airplane. For example, ranks 1,1,1,1,2,2,2,2 match
            // the airplane window at k = 1, even though fourRank would also accept them.
            if (cardIds.length == 6 || cardIds.length == 8) {
                int t = fourRank(cardIds);
                // fourRank signals no match with 0. rankOf never yields 0 for a value of 0 or
                // more, so 0 cannot be a real rank here.
                if (t != 0) {
                    Progress c = new Progress();
                    c.cardCount = cardIds.length;
                    c.power = 1;
                    c.rank = t;
                    c.name = "\u56db\u5e26\u4e8c";
                    lastName=c.name;
                    c.history = new int[c.cardCount];
                    for(int i =0;i<cardIds.length;i++){
                        c.history[i] = indexOfSlot(cardIds[i]);
                    }
                   
                    return c;
                }
            }
          
        }
      
        // Every unmatched shape ends here, including an empty array, which matches no length
        // branch.
        return null;
	}
	
	/**
	 * Checks that the whole array splits into groups of three equal ranks, each group one rank
	 * above the previous one. It also requires run eligibility and a length divisible by 3. For
	 * example, ranks 7,7,7,8,8,8 give true and 7,7,7,9,9,9 give false. It is used both on whole
	 * selections and on airplane windows.
	 */
	private boolean isTripleRun( int[]c){
        boolean is = true;
            if (isRunEligible(c)) {
                int[] tv = new int[c.length];
                int[] te = new int[c.length];
                for (int j = 0; j < c.length; j++) {
                    tv[j] = valueOf(c[j]);
                    te[j] = rankOf(suitOf(c[j]), tv[j]);
                }
                if (c.length % 3 == 0) {
                    for (int j = 0; j < c.length; j+=3) {
                        if (!(te[j] == te[j + 1] && te[j] == te[j + 2] && (j + 3 == c.length || (te[j] + 1) == te[j + 3]))) {
                            is = false;
                        }
                    }
                } else {
                  is = false;
                }
            } else {
             is = false;
            }
        return is;
    }
	/**
	 * With 6 cards the four equal ranks are at the front, the middle or the back. With 8 cards the
	 * four sit at the front, the back or the middle, and the rest must form two pairs.
	 */
	private static int fourRank(int[] c) {
		// s stays 0 when no layout matches, and the caller reads 0 as no four-of-a-kind.
		int s = 0;
		final int[] r = new int[c.length];
		for (int i = 0; i < c.length; i++) {
			r[i] = rankOf(suitOf(c[i]), valueOf(c[i]));
		}
		if (c.length == 6) {
			// With six cards, the two cards outside the four are not compared; for example, ranks
			// 2,5,8,8,8,8 match the back layout and give 8.
			if (r[0] == r[1] && r[1] == r[2] && r[2] == r[3]) {
				s = rankOf(suitOf(c[0]), valueOf(c[0]));
			} else if (r[4] == r[5] && r[2] == r[3] && r[3] == r[4]) {
				s = rankOf(suitOf(c[5]), valueOf(c[5]));
			} else if (r[1] == r[2] && r[2] == r[3] && r[3] == r[4]) {
				s = rankOf(suitOf(c[1]), valueOf(c[1]));
			}
		} else if (c.length == 8) {
			if (r[0] == r[1] && r[1] == r[2] && r[2] == r[3]
					&& r[4] == r[5] && r[6] == r[7]) {
				s = rankOf(suitOf(c[0]), valueOf(c[0]));
			} else if (r[7] == r[6] && r[6] == r[5] && r[5] == r[4]
					&& r[3] == r[2] && r[1] == r[0]) {
				s = rankOf(suitOf(c[7]), valueOf(c[7]));
			} else if (r[2] == r[3] && r[3] == r[4] && r[4] == r[5]
					&& r[0] == r[1] && r[6] == r[7]) {
				// For example, ranks 3,3,7,7,7,7,9,9 fail the front and back layouts and reach
				// this one, giving 7.
				s = rankOf(suitOf(c[2]), valueOf(c[2]));
			}
		}
		return s;
	}
	/**
	 * Ids above 100 keep the suit in the hundreds and a two-digit value (312 gives suit 3), while
	 * smaller ids keep it in the tens (37 gives suit 3). A suit-0 id is just its value, such as 1
	 * or 2.
	 */
	public static final int suitOf( int cardId)
	{
		if (cardId > 100)
			return (cardId / 100);
		else
			return (cardId / 10);
	}

	/**
	 * Pairs with suitOf: 312 gives value 12 and 37 gives value 7.
	 */
	public static final int valueOf( int cardId)
	{
		if (cardId > 100)
			return (cardId % 100);
		else
			return (cardId % 10);
	}

	/**
	 * Puts every card on one scale: values 3 to 13 map to 1 to 11, value 1 maps to 12 and value 2
	 * to 13, and the suit-0 values 1 and 2 sit above all at 14 and 15. Any other value, such as 0
	 * from an empty slot, gets value + 11.
	 */
	public static final int rankOf( int suit, int value)
	{
		if (suit == 0) {
			if (value == 1)
				return 14;
			if (value == 2)
				return 15;
		}
		if (value >= 3 && value <= 13)
			return (value - 2);
		return (value + 11);
	}

	/**
	 * Returns the first slot holding cardId; the id must be present in slots.
	 */
	public final int indexOfSlot( int cardId)
	{
		 int i;
		for (i = 0 ; slots[i] != cardId; i++);
    	return i;
    }

	/**
	 * Rejects any card of suit 0 or value 2, so the highest rank a run can reach is 12, from value
	 * 1.
	 */
	private static boolean isRunEligible( int[] c)
    {
        for(int i =0;i<c.length;i++){
            if(suitOf(c[i]) == 0 || valueOf(c[i]) == 2){
                return false;
            }
        }
        return true;
    }

/**
 * Clears by owner.cards, not by combo.history. The first combo.cardCount entries of owner.cards must
 * be the played cards. Every slot holding one of them is set to 0, which marks it empty.
 */
public final void releaseCards(Progress combo){
    	
        for (int i = 0; i < combo.cardCount; i++) {
            for(int j = 0; j < 20;j++){
                // Every slot equal to the id is zeroed, not only the first.
                if(slots[j] == owner.cards[i]){
                    slots[j] = 0;
                }
            }
        }
        
    }
    /**
     * Arrays shorter than 17 are sorted whole. Longer ones, such as the 20 slots of a hand, have
     * their trailing zeros trimmed: 17 cards plus 3 zeros gives len 17. The sort is ascending by rank and swaps
     * only on a strict less-than, so cards of equal rank keep their order.
     */
    public static final void sortCards( int [] cardIds){
        int last = 0;
        int len = 0;
        if(cardIds.length < 17){
            len = cardIds.length;
        }else{
            // skip the empty slots at the end of a full hand
            for(int i = cardIds.length - 1; i > 0;i--){
                if(cardIds[i] == 0){
                    last++;
                }else{
                    break;
                }
            }
            len = cardIds.length - last;
        }
        // Each outer pass walks j from the end down to i + 1 and swaps when the later card ranks
        // lower, so the lowest remaining rank ends at index i. For example, ranks 5,2,9 become
        // 2,5,9 in the first pass.
        for(int i = 0;i < len-1;i++){
            for(int j = len - 1;j > i;j--){
                if(rankOf(suitOf(cardIds[j]), valueOf(cardIds[j])) < rankOf(suitOf(cardIds[j-1]), valueOf(cardIds[j-1]))){
                    int t = cardIds[j];
                    cardIds[j] = cardIds[j-1];
                    cardIds[j-1] = t;
                }
            }
        }
    }
}
