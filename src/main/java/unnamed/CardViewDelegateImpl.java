/*
 * Gets a card's background by casting the reference to the card view's inner type and returning
 * its field a.
 */
package unnamed;

import androidx.cardview.widget.CardView$a;

public class CardViewDelegateImpl implements CardViewDelegate {
    public final CardBackground getCardBackground(CardViewRef ref) {
        return (CardBackground) ((CardView$a) ref).a;
    }
}
